package jp.co.valvilio.broadband.sim.util;

/**
 * XML用Gsonの設定. 呼び出し側は作成結果を使わず、XMLはorg.json.XMLで変換するため、設定は保持しない.
 */
public class GsonXmlBuilder {

    public GsonXmlBuilder setXmlParserCreator(XmlParserCreator xmlParserCreator) {
        return this;
    }

    public GsonXmlBuilder setSameNameLists(boolean sameNameLists) {
        return this;
    }

    public GsonXmlBuilder setPrimitiveArrays(boolean primitiveArrays) {
        return this;
    }

    public GsonXmlBuilder setTreatNamespaces(boolean treatNamespaces) {
        return this;
    }

    public GsonXmlBuilder create() {
        return this;
    }
}
