// Stand-in for LemonHello's (net.lemonsoft.lemonhello) action callback.
package net.lemonsoft.lemonhello.interfaces;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;

public interface LemonHelloActionDelegate { void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction); }
