// Stand-in for Material-BottomNavigation's BadgeProvider (it.sephiroth.android.library.bottomnavigation):
// no badges are ever shown, so there is nothing to remove.
package it.sephiroth.android.library.bottomnavigation;

public class BadgeProvider {

    public void remove(int itemId) {
    }
}
