// Stand-in for FlycoDialog's (com.flyco.dialog) button callback.
package com.flyco.dialog.listener;

public interface OnBtnClickL { void onBtnClick(); }
