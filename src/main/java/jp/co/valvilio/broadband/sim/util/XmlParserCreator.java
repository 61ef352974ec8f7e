/*
 * Declares a factory whose single method returns an XmlPullParser.
 */
package jp.co.valvilio.broadband.sim.util;

import org.xmlpull.v1.XmlPullParser;

public interface XmlParserCreator {
    /**
     * xmlのパーサを作成する
     * @return 作成したパーサ
     */
    XmlPullParser createParser();
}
