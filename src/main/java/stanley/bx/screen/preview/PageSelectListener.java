package stanley.bx.screen.preview;

/**
 * Told which thumbnail was tapped, to open the full gallery at that page.
 */
public interface PageSelectListener {
	public void onPageSelected(int page);
}
