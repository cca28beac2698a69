package preview;

/** The keyboard preview pages repeat in threes: all apps, WhatsApp, Telegram. */
public final class PageTypes {
    /**
     * Example: position 4 gives 4 % 3 = 1, a WhatsApp page.
     */
    public static boolean isWhatsappPage(int position) {
        return position % 3 == 1;
    }

    /**
     * Positions 2, 5, 8 and so on are Telegram pages.
     */
    public static boolean isTelegramPage(int position) {
        return position % 3 == 2;
    }
}
