package stanley.vage.cover.ui;

/**
 * Told which thumbnail was tapped, by its index.
 */
public interface SelectionListener
{
    void showImageAt(int index);
}
