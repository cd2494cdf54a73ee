// Stand-in for linphone's org.linphone.core.LinphoneCoreException (not served).
package org.linphone.core;

public class LinphoneCoreException extends Exception {
    public LinphoneCoreException(String message) {
        super(message);
    }
}
