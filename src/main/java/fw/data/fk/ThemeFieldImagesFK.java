package fw.data.fk;

/**
 * Holds the theme id as given, with no checks.
 */
public class ThemeFieldImagesFK implements IForeignKey {
	private int themeId;

	public ThemeFieldImagesFK(int themeId) {
		this.themeId = themeId;
	}

	public int getThemeId() {
		return themeId;
	}
}
