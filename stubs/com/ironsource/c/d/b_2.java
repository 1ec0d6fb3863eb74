// Stand-in for the IronSource SDK (com.ironsource.c): an error, with its message b() and code a().
package com.ironsource.c.d;

public class b_2 {
    private final int code;
    private final String message;

    public b_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String b() {
        return message;
    }

    public int a() {
        return code;
    }
}
