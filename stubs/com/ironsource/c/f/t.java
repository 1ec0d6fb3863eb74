// Stand-in for the IronSource SDK (com.ironsource.c): the rewarded video listener.
package com.ironsource.c.f;

import com.ironsource.c.d.b_2;
import com.ironsource.c.e.l;

public interface t {
    /** Rewarded. */
    void a(l placement);

    /** Show failed. */
    void a_(b_2 error);

    /** Clicked. */
    void b(l placement);

    /** Opened. */
    void m_();

    /** Closed. */
    void n_();

    /** Availability changed. */
    void a_(boolean available);
}
