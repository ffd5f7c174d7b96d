package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Button callback that replaces the current fragment of the given window's parent with the support
 * page, for the same player and controls.
 */
class SupportUsButtonCallback implements Button.ButtonCallback {

    final UnifiedWindow.Fragment window;

    SupportUsButtonCallback(UnifiedWindow.Fragment window) {
        this.window = window;
    }

    @Override
    public void onClick() {
        window.parent.setFragment(new SupportUsUnifiedWindow(window.parent, window.player, window.engineControls));
    }
}
