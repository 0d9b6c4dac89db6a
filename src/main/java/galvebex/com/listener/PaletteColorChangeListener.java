package galvebex.com.listener;

/**
 * Told the now-playing bar's new background colour and the text colour that reads on it.
 */
public interface PaletteColorChangeListener {
    void onPaletteColorChange(int backgroundColor, int textColor);
}
