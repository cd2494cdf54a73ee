// Stand-in for linphone's org.linphone.core.Reason (not served): why a call or a registration ended.
package org.linphone.core;

public enum Reason { None, BadCredentials, Unauthorized, IOError, Declined, NotFound, Media }
