/*
 * Holds six spec strings by position. They are set together in the constructor and changed one at
 * a time through the setters, with no checks on the values.
 */
package com.eldaria.sugarnest_agent.home;

/**
 * The six chosen spec values of the spec sheet, one per spec line; "" means none chosen.
 */
public class Spec {
    private String spec1;
    private String spec2;
    private String spec3;
    private String spec4;
    private String spec5;
    private String spec6;

    /**
     * Arguments map in order to spec1 through spec6. Pass "" for a spec line with nothing chosen.
     */
    public Spec(String spec1, String spec2, String spec3, String spec4, String spec5, String spec6) {
        this.spec1 = spec1;
        this.spec2 = spec2;
        this.spec3 = spec3;
        this.spec4 = spec4;
        this.spec5 = spec5;
        this.spec6 = spec6;
    }

    public String getSpec1() {
        return spec1;
    }

    public void setSpec1(String spec1) {
        this.spec1 = spec1;
    }

    public String getSpec2() {
        return spec2;
    }

    public void setSpec2(String spec2) {
        this.spec2 = spec2;
    }

    public String getSpec3() {
        return spec3;
    }

    public void setSpec3(String spec3) {
        this.spec3 = spec3;
    }

    public String getSpec4() {
        return spec4;
    }

    public void setSpec4(String spec4) {
        this.spec4 = spec4;
    }

    public String getSpec5() {
        return spec5;
    }

    public void setSpec5(String spec5) {
        this.spec5 = spec5;
    }

    public String getSpec6() {
        return spec6;
    }

    public void setSpec6(String spec6) {
        this.spec6 = spec6;
    }
}
