/*
 * Maps a language index and a message number to a fixed UI string held in a static table.
 */
package minedex;

public class Localizer {


    /**
     * Rows are languages in the order English, German, Hungarian, Czech, Italian (indices 0 to 4).
     * Each row has 12 entries, and a message number means the same text in every row: 0 to 5 are
     * the menu command labels, 6 the loading message, 10 the version prefix and 11 the credit
     * line.
     */
    private static String[][] strings = {
        //EN
    	{"Exit", 
        "Start",
        "Highscore",
        "Options",
        "About",
        "Continue",
        "Please Wait",
        "Audio",
        "Vibra",
        "No Backgrounds",
        "Version: ",
        "gfx by Kellan"  
        },

        //DE
        {"Ende", 
        "Start",
        "Highscore",
        "Optionen",
        "Info",
        "Fortsetzen",
        "Bitte warten", 
        "Audio",
        "Vibrator",
        "Kein Hintergr.",
        "Version: ",
        "mobile-publisher.example"  
         },
    	
         //HU
        {"Kil\u00e9p\u00e9s",
         "Start",
         "Cs\u00facs",
         "Opci\u00f3k",
         "Info",
         "Folytat\u00e1s",
         "Bet\u00f6lt\u00e9s...",
         "Hang",
         "Vibr\u00e1l\u00e1s",
         "H\u00e1tt\u00e9r Ki",
         "Verzi\u00f3: ",
         "gfx by Kellan"  
         },
                
        //CS
        {"Konec",
        "Nov\u00e1 hra",
        "Highscore",
        "Nastaven\u00ed",
        "Info Autor",
        "Pokra\u010dovat",
        "Pros\u00edm \u010dekejte",
        "Zvuk",
        "Vibrace",
        "Vypnout pozad\u00ed",
        "Verze: ",
        "mobile-publisher.example"  
         },
         
         //IT
         {"Esci",
          "Start",
          "Punteggi",
          "Opzioni",
          "Informazioni",
          "Riprendi",
          "Attendi prego",
          "Audio",
          "Vibra",
          "Disattiva sfondo",
          "Versione: ",
          "mobile-publisher.example"
         }
    };




    /**
     * Plain array access with no checks, so a language outside 0 to 4 or a number outside 0 to 11
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String lookup(int language, int no) {
        return strings[language][no];
    }

}
