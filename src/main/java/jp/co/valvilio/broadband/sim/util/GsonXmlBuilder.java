package jp.co.valvilio.broadband.sim.util;

/**
 * XML用Gsonの設定. 呼び出し側は作成結果を使わず、XMLはorg.json.XMLで変換する.
 */
public class GsonXmlBuilder {

    private XmlParserCreator xmlParserCreator;
    private boolean sameNameLists;
    private boolean primitiveArrays;
    private boolean treatNamespaces;

    public GsonXmlBuilder setXmlParserCreator(XmlParserCreator xmlParserCreator) {
        this.xmlParserCreator = xmlParserCreator;
        return this;
    }

    public GsonXmlBuilder setSameNameLists(boolean sameNameLists) {
        this.sameNameLists = sameNameLists;
        return this;
    }

    public GsonXmlBuilder setPrimitiveArrays(boolean primitiveArrays) {
        this.primitiveArrays = primitiveArrays;
        return this;
    }

    public GsonXmlBuilder setTreatNamespaces(boolean treatNamespaces) {
        this.treatNamespaces = treatNamespaces;
        return this;
    }

    public GsonXmlBuilder create() {
        return this;
    }
}
