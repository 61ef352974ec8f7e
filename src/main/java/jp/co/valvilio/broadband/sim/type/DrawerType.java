/*
 * Holds ten public ArrayList fields of strings, integers and booleans, each null until assigned;
 * the class keeps no link between their sizes, so code that reads the same index across several
 * lists must check each list's length itself.
 */
package jp.co.valvilio.broadband.sim.type;

public class DrawerType {
    public java.util.ArrayList<String> itemIds;
    public java.util.ArrayList<Integer> drawerLength;
    public java.util.ArrayList<String> drawerLinkUrls;
    public java.util.ArrayList<String> drawerLinkNames;
    public java.util.ArrayList<String> dialogMessages;
    public java.util.ArrayList<String> scids;
    public java.util.ArrayList<Boolean> msFlags;
    public java.util.ArrayList<String> browserLinkUrls;
    public java.util.ArrayList<Boolean> browserFlags;
    public java.util.ArrayList<Boolean> drawerAndroids;
}
