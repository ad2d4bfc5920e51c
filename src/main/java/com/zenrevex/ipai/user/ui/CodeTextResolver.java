/*
 * Maps a status code from 1 to 4 to its display text; any other value falls through the switch and
 * keeps the initial default.
 */
package com.zenrevex.ipai.user.ui;

public class CodeTextResolver {


    public static String textFor(int status){
        String text = "";
        switch (status){
            case 1:
                text =  "";
                break;
            case 2:
                text =  "";
                break;
            case 3:
                text =  "";
                break;
            case 4:
                text =  "";
                break;
        }

        return text;
    }

}
