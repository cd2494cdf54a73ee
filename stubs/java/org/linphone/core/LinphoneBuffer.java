// Stand-in for linphone's org.linphone.core.LinphoneBuffer (not served): type only.
package org.linphone.core;

public interface LinphoneBuffer {
}
