/*
 * Carries three float values named Sys, Dia and MAP. The class only stores them and derives none
 * from the others, so MAP is not computed from Sys and Dia here.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class NightTimeDip {
    private float Sys ;
    private float Dia ;
    private float MAP ;

    public float getSys() {
        return Sys;
    }

    public void setSys(float sys) {
        Sys = sys;
    }

    public float getDia() {
        return Dia;
    }

    public void setDia(float dia) {
        Dia = dia;
    }

    public float getMAP() {
        return MAP;
    }

    public void setMAP(float MAP) {
        this.MAP = MAP;
    }
}
