// Stand-in for linphone's org.linphone.core.LinphoneContent (not served): type only.
package org.linphone.core;

public interface LinphoneContent {
}
