package fw.data.fk;

/**
 * Holds the theme id as given, with no checks.
 */
public class ThemeMapPreferencesFK implements IForeignKey {
	private int themeId;

	public ThemeMapPreferencesFK(int themeId) {
		this.themeId = themeId;
	}

	public int getThemeId() {
		return themeId;
	}
}
