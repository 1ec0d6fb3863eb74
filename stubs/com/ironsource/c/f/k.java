// Stand-in for the IronSource SDK (com.ironsource.c): the interstitial listener.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;

public interface k {
    /** Ready (loaded). */
    void a();

    /** Load failed. */
    void a(b_2 error);

    /** Opened. */
    void b();

    /** Show failed. */
    void b_(b_2 error);

    /** Closed. */
    void c();

    /** Shown. */
    void d();

    /** Clicked. */
    void e();
}
