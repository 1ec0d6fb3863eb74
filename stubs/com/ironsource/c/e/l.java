// Stand-in for the IronSource SDK (com.ironsource.c): the placement a rewarded event is for.
package com.ironsource.c.e;

public class l {
}
