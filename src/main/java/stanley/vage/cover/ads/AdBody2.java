package stanley.vage.cover.ads;

/**
 * An item of the recommended list, with the fields of AdBody. Its array key in the reply is hidden
 * text like AdBody's and stays blank, as AdBody's getKey() is.
 */
public class AdBody2 extends AdBody {
}
