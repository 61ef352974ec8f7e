/*
 * Mutable holder with nullable Long display start and end values, scid, an ms_flg boolean, and
 * image and link URL strings.
 */
package jp.co.valvilio.broadband.sim.type;

public class BannerType {
    public Long display_start_date;
    public Long display_end_date;
    public String scid;
    public boolean ms_flg;
    public String image_url;
    public String link_url;
}
