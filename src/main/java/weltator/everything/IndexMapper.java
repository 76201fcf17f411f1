/*
 * Maps presence values 2, 3 and 4 to indices 1, 2 and 3; any other value, such as 1 or 5, yields
 * 0.
 */
package weltator.everything;

public class IndexMapper {

    public static int toIndex(int panelPresence) {
        int i = 0;
        switch (panelPresence) {
            case 2:
                i = 1;
                break;
            case 3:
                i = 2;
                break;
            case 4:
                i = 3;
                break;
        }
        return i;
    }
}
