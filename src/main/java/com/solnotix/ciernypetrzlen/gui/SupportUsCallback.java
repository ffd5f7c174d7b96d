package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Opens the support fragment, built from the window's parent, player and controls at click time.
 */
class SupportUsCallback implements Button.ButtonCallback {

    final UnifiedWindow.Fragment window;

    SupportUsCallback(UnifiedWindow.Fragment window) {
        this.window = window;
    }

    @Override
    public void onClick() {
        window.parent.setFragment(new SupportUsUnifiedWindow(window.parent,
                window.player, window.engineControls));
    }
}
