package com.qualelin.map.widget;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MenuHorizontalScrollView menuView;

    MenuClickListener(MenuHorizontalScrollView menu) {
        menuView = menu;
    }

    @Override
    public void onClick(View view) {
        // menuOpen is a static flag, and a click only ever closes the menu.
        if (MenuHorizontalScrollView.menuOpen) {
          menuView.toggleMenu();
        }
    }
}
