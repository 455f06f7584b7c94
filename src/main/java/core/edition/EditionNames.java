package core.edition;

/**
 * Product edition names by edition code, as the member list shows them (2 Community, 5 Modeler,
 * 7 Standard, 12 Professional, 14 Enterprise); an unknown code is named by its number.
 */
public class EditionNames {

	public static String nameOf(int edition) {
		switch (edition) {
		case 2: return "Community";
		case 5: return "Modeler";
		case 7: return "Standard";
		case 12: return "Professional";
		case 14: return "Enterprise";
		default: return "Edition " + edition;
		}
	}
}
