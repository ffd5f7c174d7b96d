package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

/**
 * Opens the support fragment, built from the character window's parent, player and controls at
 * click time.
 */
class SupportUsCallback implements Button.ButtonCallback {

    final CharacterUnifiedWindow characterWindow;

    SupportUsCallback(CharacterUnifiedWindow characterWindow) {
        this.characterWindow = characterWindow;
    }

    @Override
    public void onClick() {
        characterWindow.parent.setFragment(new SupportUsUnifiedWindow(characterWindow.parent,
                characterWindow.player, characterWindow.engineControls));
    }
}
