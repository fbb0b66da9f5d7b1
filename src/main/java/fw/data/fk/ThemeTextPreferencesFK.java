/*
 * Holds one theme id; getThemeId reads it and setThemes replaces it after construction.
 */
package fw.data.fk;

// ThemeTextPreferencesFK
public class ThemeTextPreferencesFK implements IForeignKey {
    private int themeId;

    public ThemeTextPreferencesFK(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemes(int themeId) {
        this.themeId = themeId;
    }
}
