package stanley.bx.screen.util;

/**
 * Constants of the screen packages. The index-named fields (encodedString5 ... encodedString100,
 * encodedStringL, encodedStringE) stand for hidden text and are left empty; only the fields whose
 * name says what they hold carry a value.
 */
public class StringConstants {
	public static final String cipherAlgorithm = "DES";
	// packed images read by BitmapLoader at its fixed offsets
	public static final String assetPath = "bx_screen_images.png";
	public static final String defaultBackgroundColor = "#FFFFFF";
	public static final String badChunkSizeMessage = "invalid nine-patch div count: ";
	public static final String encodeKey = "key";
	public static final String encodePattern = "%[0-9]+";

	public static final String typeLabel = "类型";
	public static final String dateLabel = "日期";
	public static final String resolutionLabel = "分辨率";
	public static final String sizeLabel = "大小";
	public static final String descriptionLabel = "简介";
	public static final String actionsLabel = "相关推荐";
	public static final String actionText = "下载";

	public static final String encodedString5 = "";
	public static final String encodedString15 = "";
	public static final String encodedString16 = "";
	public static final String encodedString17 = "";
	public static final String encodedString18 = "";
	public static final String encodedString19 = "";
	public static final String encodedString20 = "";
	public static final String encodedString21 = "";
	public static final String encodedString22 = "";
	public static final String encodedString23 = "";
	public static final String encodedString24 = "";
	public static final String encodedString25 = "";
	public static final String encodedString26 = "";
	public static final String encodedString27 = "";
	public static final String encodedString37 = "";
	public static final String encodedString39 = "";
	public static final String encodedString44 = "";
	public static final String encodedString45 = "";
	public static final String encodedString46 = "";
	public static final String encodedString47 = "";
	public static final String encodedString49 = "";
	public static final String encodedString50 = "";
	public static final String encodedString73 = "";
	public static final String encodedString74 = "";
	public static final String encodedString85 = "";
	public static final String encodedString86 = "";
	public static final String encodedString87 = "";
	public static final String encodedString88 = "";
	public static final String encodedString89 = "";
	public static final String encodedString90 = "";
	public static final String encodedString91 = "";
	public static final String encodedString92 = "";
	public static final String encodedString93 = "";
	public static final String encodedString94 = "";
	public static final String encodedString95 = "";
	public static final String encodedString96 = "";
	public static final String encodedString97 = "";
	public static final String encodedString98 = "";
	public static final String encodedString99 = "";
	public static final String encodedString100 = "";
	public static final String encodedStringL = "";
	public static final String encodedStringE = "";
}
