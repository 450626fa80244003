/*
 * Holds msg, an int code with three named code values, and a nested obj carrying privContent.
 */
package com.torteren.guan.jia.entity;

public class PolicyModel {

    public String msg;
    public int code;
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
