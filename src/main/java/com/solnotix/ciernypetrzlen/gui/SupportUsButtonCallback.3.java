package com.solnotix.ciernypetrzlen.gui;

import com.solnotix.ciernypetrzlen.gui.support.Button;

class SupportUsButtonCallback implements Button.ButtonCallback {
	final InventoryUnifiedWindow window;
	SupportUsButtonCallback(InventoryUnifiedWindow window) {
		this.window = window;
	}

	@Override
	public void onClick() {
		window.parent.setFragment(new SupportUsUnifiedWindow(
				window.parent, window.player, window.engineControls));
	}
}
