package stanley.vage.cover.ads;

public class AdMarker {
}
