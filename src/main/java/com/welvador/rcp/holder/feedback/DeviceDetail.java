package com.welvador.rcp.holder.feedback;

/**
 * Device part of a feedback: device and battery values, the location accuracy and altitude, the
 * dual-SIM flag, the OS name and the SDK version. Filled through its setters; values whose meaning
 * the mapper does not show keep a one-letter setter and their setter's letter as name.
 */
public class DeviceDetail {

    private Float accuracy;
    private Double altitude;
    private boolean dualSim;
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private String f;
    private String g;
    private String h;
    private String i;
    private String j;
    private String k;
    private String l;
    private String os;
    private String sdkVersion;
    private String o;
    private String p;
    private String q;
    private String r;
    private String s;

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setDualSim(boolean dualSim) {
        this.dualSim = dualSim;
    }

    public void a(String a) {
        this.a = a;
    }

    public void b(String b) {
        this.b = b;
    }

    public void c(String c) {
        this.c = c;
    }

    public void d(String d) {
        this.d = d;
    }

    public void e(String e) {
        this.e = e;
    }

    public void f(String f) {
        this.f = f;
    }

    public void g(String g) {
        this.g = g;
    }

    public void h(String h) {
        this.h = h;
    }

    public void i(String i) {
        this.i = i;
    }

    public void j(String j) {
        this.j = j;
    }

    public void k(String k) {
        this.k = k;
    }

    public void l(String l) {
        this.l = l;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void o(String o) {
        this.o = o;
    }

    public void p(String p) {
        this.p = p;
    }

    public void q(String q) {
        this.q = q;
    }

    public void r(String r) {
        this.r = r;
    }

    public void s(String s) {
        this.s = s;
    }
}
