package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Opens the support fragment in the same unified window, reusing the spells window's player and
 * engine controls.
 */
class SupportUsCallback implements Button.ButtonCallback {

    final SpellsUnifiedWindow window;

    SupportUsCallback(SpellsUnifiedWindow window) {
        this.window = window;
    }

    @Override
    public void onClick() {
        window.parent.setFragment(new SupportUsUnifiedWindow(window.parent, window.player, window.engineControls));
    }
}
