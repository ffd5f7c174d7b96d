package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Callback that replaces the parent's current fragment with the support window for the same player
 * and controls.
 */
class SupportUsButtonCallback implements Button.ButtonCallback {
    final CraftingStatusUnifiedWindow statusWindow;

    SupportUsButtonCallback(CraftingStatusUnifiedWindow statusWindow) {
        this.statusWindow = statusWindow;
    }

    @Override
    public void onClick() {
        statusWindow.parent.setFragment(new SupportUsUnifiedWindow(statusWindow.parent, statusWindow.player, statusWindow.engineControls));
    }
}
