package com.minotia.deportes.android.common.util;

import android.os.Bundle;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most methods catch RuntimeException and return "", 0 or false instead, so null input gives an
 * empty result rather than an exception.
 */
public class StringUtil
{

    // Regex para localizar cualquier caracter no alfanumerico de un string
    private static final String REGEX_NO_ALPHANUMERIC = "[^a-zA-Z0-9]";

    // Regex para localizar tabs, saltos de linea y demas caracteres blancos, excepto el espacio.
    private static final String REGEX_TAB_AND_LINE_BREAKS_CHARS = "["
                                                + "\\s"
                                                + "&&"
                                                + "[^ ]"        // space must not be included as a char to be removed
                                                + "]"
                                                ;

    // Regex para localizar cualquier secuencia de al menos dos caracteres blancos.
    private static final String REGEX_NO_ONE_SPACE = "[\\s]{2,}";

    // Regex para localizar cualquier caracter de espacio: Tabs,
    // Line breaks, espacios, etc.
    private static final String REGEX_BLANK_CHARS = "[\\s]";

    /**
     * Any single character other than an ASCII digit, so signs and decimal points count too:
     * "-1.5" with "" gives "15".
     */
    private static final String REGEX_NO_POSITIVE_INT =
                "[" +
                "^" //not
                + "0-9" // solo numeros del 0 al 9
                + "]";

    private static Pattern regexNotPositiveIntChars =  Pattern.compile( REGEX_NO_POSITIVE_INT );

    /**
     * At least one digit and nothing else: "" and "-3" fail, while "007" passes.
     */
    private static final String REGEX_POSITIVE_INT =
                "^" // inicio de la cadena
                + "[0-9]+"
                + "$"
                ;
    private static Pattern regexPositiveIntNumber =  Pattern.compile( REGEX_POSITIVE_INT );

    public static final String LEFT_PARENTHESES = "(";
    public static final String RIGHT_PARENTHESES = ")";

    /**
     * Shared by every format call, which changes its pattern first, so format must not run on
     * several threads at once.
     */
    private static DecimalFormat numberFormat = new DecimalFormat();

    /**
     * For every array of chars, the first member is the char that will be used
     * as replacement of the rest of the chars, of course containing
     * accentuation marks or something.
     */
    private static char ACCENT_CHARS_MAPPING[][] =
    {
    	{'a', 'à', 'á', 'â', 'ã', 'ä', 'å', 'æ'},
    	{'A', 'À', 'Á', 'Â', 'Ã', 'Ä', 'Å', 'Æ'},
    	{'e', 'è', 'é', 'ê', 'ë'},
    	{'E', 'È', 'É', 'Ê', 'Ë'},
    	{'i', 'ì', 'í', 'î', 'ï'},
    	{'I', 'Ì', 'Í', 'Î', 'Ï'},
    	{'o', 'ò', 'ó', 'ô', 'õ', 'ö'},
    	{'O', 'Ò', 'Ó', 'Ô', 'Õ', 'Ö'},
    	{'u', 'ù', 'ú', 'û', 'ü'},
    	{'U', 'Ù', 'Ú', 'Û', 'Ü'},
    	{'n', 'ñ'},
    	{'N', 'Ñ'},
    	{'c', 'ç'},
    	{'C', 'Ç'},
    	{'y', 'ý', 'ÿ'},
    	{'Y', 'Ý'},
    };

    private static String ACCENT_REPLACEMENT_REGEX_MAPPING[][] =
    													new String[ACCENT_CHARS_MAPPING.length][2];

    /**
     * Builds one pair per mapping row: [0] the base letter and [1] a character class of the rest.
     * For example, {'n', 'ñ'} becomes {"n", "[ñ]"}. Static initializers run in text order, so
     * ACCENT_CHARS_MAPPING must stay declared above this block.
     */
    static
    {
    	String currentMappingRegex;

    	for (int i = 0; i < ACCENT_CHARS_MAPPING.length; i++)
    	{
    		currentMappingRegex = "[";

    		for (int j = 1; j < ACCENT_CHARS_MAPPING[i].length; j++)
    		{
    			currentMappingRegex += Character.toString(ACCENT_CHARS_MAPPING[i][j]);
    		}

    		currentMappingRegex += "]";

    		ACCENT_REPLACEMENT_REGEX_MAPPING[i][0] = Character.toString(ACCENT_CHARS_MAPPING[i][0]);
    		ACCENT_REPLACEMENT_REGEX_MAPPING[i][1] = currentMappingRegex;
    	}
    }

    /**
     * "\s&&[^ ]" is a class intersection: every whitespace character except the plain space.
     * "a\tb\nc" with "" gives "abc", and "a b" is unchanged. strToReplace goes through replaceAll,
     * so "$" and "\" in it are special.
     */
    public static String replaceTabsAndLineBreaks(String strToProcess, String strToReplace)
    {
    	String strResult = "";

    	try
        {
    		strResult = strToProcess.replaceAll(REGEX_TAB_AND_LINE_BREAKS_CHARS, strToReplace);
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return strResult;
    }

    /**
     * Retorna TRUE si el String es vacio o null.
     *
     * @param str
     * @return true (si es empty o null)
     */
    public static boolean isEmptyOrNull(String str)
    {
        return str == null || "".equals(str);
    }

    /**
     * Retorna TRUE si el String es null, vacio o contiene solo espacios en blanco.
     *
     * @param str
     * @return
     */
    public static boolean isBlank(String str)
    {
        return str == null || "".equals(str) || "".equals(str.trim());
    }

    /**
     * Skips one character past the separator, so it suits one-character separators: "a::b" with
     * "::" gives ":b". No separator, or an empty one, gives "".
     */
    public static String getLastWord(String str, String separator)
    {
        String returnString = "";

        try
        {
            int lastSeparatorPosition = str.lastIndexOf(separator);

            returnString = (lastSeparatorPosition == -1)
                            ? ""
                            : (((lastSeparatorPosition + 1 ) > str.length())
                                ?   ""
                                :   str.substring( lastSeparatorPosition + 1 )
                                );
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

        return returnString;
    }

    /**
     * Without the separator the result is "", not the whole string.
     */
    public static String getFirstWord(String str, String separator) {
        String returnString = "";

        try
        {
            int firstSeparatorPosition = str.indexOf(separator);

            returnString = ( firstSeparatorPosition == -1 )
                            ? ""
                            : str.substring(0, firstSeparatorPosition)
                            ;
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

        return returnString;
    }

    public static String getFirstChar(String str)
    {
        String returnString = "";

        try
        {
            returnString = str.substring(0, 1);
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

        return returnString;
    }

    /**
     * Reemplaza todo caracter que no sea un numero del 0 al 9 por la cadena indicada.
     *
     * @param stringToProcess
     * @param replaceString
     * @return
     */
    public static String replaceNotPositiveIntChars(String stringToProcess, String replaceString)
    {
        String returnString = "";

        try
        {
            Matcher regexMatcher = regexNotPositiveIntChars.matcher(stringToProcess);
            returnString = regexMatcher.replaceAll(replaceString);
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

        return returnString;
    }

    /**
     * Generates a valid file name from a string representing an URL.
     *
     * @param url the URL as a string
     * @return the file name version of the URL
     */
    public static String fromUrlToFileName(String url)
    {
    	// Distinct URLs can share a name ("a/b" and "a:b" both give "a_b"), and the image cache
    	// then treats them as one image.
    	String result = "";

    	try
        {
    		result = url.replace(":", "_")
    					.replace("/", "_")
    					.replace("&", "_")
    					.replace("?", "_")
    					.replace("#", "_")
    					.replace("%", "_");
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    /**
     * Returns a String representing the various components of the list in one variable.
     *
     * The elements are joined with the normal separator, except the last two,
     * which are joined with the last separator.
     *
     * Example: with normal separator ", " and last separator " y ",
     * if there is two elements (A, B), in the list it will return: A y B.
     * if there is three elements (A, B, C) in the list it will return: A, B y C.
     *
     * @param stringList
     * @param normalSeparator
     * @param lastSeparator
     * @return
     */
    public static String getTokenizedTextWithEspecialLastSeparator(List<String> stringList, String normalSeparator, String lastSeparator)
    {
    	// Positions are compared against size(), so the list must not change while this runs. One
    	// element gives just that element, and an empty list gives "".
    	String returnString = "";

        try
        {
        	int currentPosition = 0;
        	String separator;

        	// Iteramos a cada elemento de la lista
        	Iterator<String> iterator = stringList.iterator();
        	String currentStringElement;

        	while ( iterator.hasNext() )
        	{
        		currentStringElement = iterator.next();

        		if ( currentPosition == ( stringList.size() - 2 ) )
        		{
        			separator = lastSeparator;
        		}
        		else if ( currentPosition == (stringList.size() - 1) )
        		{
        			separator = "";
        		}
        		else
        		{
        			separator = normalSeparator;
        		}

        		returnString = returnString + currentStringElement + separator;

        		currentPosition++;
        	}
        }
        catch (RuntimeException re)
        {
        	returnString = "";
        }

        return returnString;
    }

    /**
     * Retorna TRUE si la cadena contiene únicamente números del 0 al 9.
     *
     * @param stringToProcess
     * @return
     */
    public static boolean isPositiveInt(String stringToProcess)
    {
    	boolean isPositiveInt = false;

        try
        {
            Matcher regexMatcher = regexPositiveIntNumber.matcher(stringToProcess);

            isPositiveInt = regexMatcher.matches();
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

        return isPositiveInt;
    }

    public static int toInt(String strInt)
    {
    	int result = 0;

    	try
        {
    		result = Integer.parseInt(strInt);
        }
        catch (NumberFormatException nfe)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    public static long toLong(String strLong)
    {
    	long result = 0;

    	try
        {
    		result = Long.parseLong(strLong);
        }
        catch (NumberFormatException nfe)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    public static double toDouble(String strInt)
    {
    	double result = 0;

    	try
        {
    		result = Double.parseDouble(strInt);
        }
        catch (NumberFormatException nfe)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    /**
     * An invalid pattern gives "".
     */
    public static String format(double number, String pattern)
    {
    	String result = "";

    	try
        {
    		numberFormat.applyPattern(pattern);
    		result = numberFormat.format(number);
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    /**
     * The rest of the word is lowercased: "mÉXICO" becomes "México". Empty or null input gives "".
     */
    public static String toProperCaseOneWord(String str)
    {
    	String result = "";

    	try
        {
    		str = str.toLowerCase();

    		String firstCharOfString = str.substring(0, 1);
    		firstCharOfString = firstCharOfString.toUpperCase();
    		str = str.substring(1);
			result = firstCharOfString + str;
        }
        catch (RuntimeException e)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return result;
    }

    /**
     * Splits on each single whitespace character, so "a  b" keeps its double space as "A  B", and
     * tabs or line breaks become plain spaces.
     */
    public static String toProperCaseMultiWord(String str)
    {
    	String result = "";

    	try
        {
    		String[] strSplitted = str.split("\\s");
    		StringBuilder sb = new StringBuilder();
    		String tmp;

    		for ( String element : strSplitted )
    		{
    			tmp = toProperCaseOneWord(element);
    			sb.append(tmp);
    			sb.append(" ");
    		}

    		result = sb.toString();
    		result = result.substring(0, result.lastIndexOf(" "));
        }
        catch (RuntimeException e)
        {
        	result = "";
        }

    	return result;
    }

    /**
     * Every occurrence of fallbackProtocol is replaced, not only the scheme. Fragment parameters
     * overwrite query parameters with the same key. Only MalformedURLException is caught, so a
     * null url throws.
     */
    public static Bundle parseUrl( String url, String fallbackProtocol )
    {
        try
        {
            url = url.replace(fallbackProtocol, "http");

            URL u = new URL(url);
            Bundle b = decodeUrl(u.getQuery());
            b.putAll( decodeUrl( u.getRef() ) );
            return b;
        }
        catch (MalformedURLException e)
        {
            return new Bundle();
        }
    }

    /**
     * Values are not percent-decoded. A parameter without a value, such as a plain anchor, is
     * stored with "". For "a=b=c" the value stored is "b".
     */
    public static Bundle decodeUrl(String s)
    {
        Bundle params = new Bundle();

        if (s != null)
        {
            String array[] = s.split("&");

            for (String parameter : array)
            {
                String v[] = parameter.split("=");
                params.putString(v[0], (v.length > 1) ? v[1] : "");
            }
        }

        return params;
    }

    /**
     * Always cuts and appends. "Campeonato" with "..." and 7 gives "Camp...". A str shorter than
     * maxSize minus the replacement length gives "".
     */
    public static String abbreviate(String str, String replacement, int maxSize)
    {
    	String result = "";

    	try
        {
    		String strLocal = new String(str);
    		String abbreviatetStr = strLocal.substring( 0, (maxSize - replacement.length()) );

    		result = abbreviatetStr + replacement;
        }
        catch (RuntimeException e)
        {
        }

    	return result;
    }

    /**
     * Removes all the accent and special chars of the specified string.
     *
     * @param accentedString
     * @return accentedString String without accent chars
     */
    public static String unAccent(String accentedString)
    {
    	// Each accented character becomes its single base letter (æ gives "a"). Characters missing
    	// from the table are kept.
    	String unAccentedString = "";

    	try
        {
    		unAccentedString = new String(accentedString);

            for (int i = 0; i < ACCENT_REPLACEMENT_REGEX_MAPPING.length; i++)
            {
            	unAccentedString = unAccentedString.replaceAll(ACCENT_REPLACEMENT_REGEX_MAPPING[i][1],
            										ACCENT_REPLACEMENT_REGEX_MAPPING[i][0]);
            }
        }
        catch ( RuntimeException re )
        {
        	unAccentedString = "";
        }

    	return unAccentedString;
    }

    /**
     * Replaces all the non alphanumeric chars of the specified string.
     *
     * @param str
     * @param replacement the string set in place of every replaced char
     * @return the string with the replaced chars
     */
    public static String justAlphanumeric(String str, String replacement)
    {
    	String newStr = "";

    	try
        {
    		// ASCII only, so accented letters are replaced too: "año" with "" gives "ao". Running
    		// unAccent first keeps them as base letters.
    		newStr = new String(str).replaceAll(REGEX_NO_ALPHANUMERIC, replacement);
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return newStr;
    }

    /**
     * Returns the representation of the original string, but with no more
     * than one single white space between words.
     *
     * @param str
     * @return
     */
    public static String oneSpace(String str)
    {
    	String newStr = "";

    	try
        {
            // Only runs of two or more are collapsed: "a\t\tb" gives "a b", while a lone tab in
            // "a\tb" is kept.
            newStr = new String(str).replaceAll( REGEX_NO_ONE_SPACE , " ");
        }
        catch (RuntimeException re)
        {
        	// No determinamos excepciones específicas ni realizamos nada en particular
        }

    	return newStr;
    }

    /**
     * Search for a string that is between two chars. If both chars appears
     * multiple times, the returned string will be from the first left appearance
     * to the last right one.
     *
     * For example:
     *
     * [[a]bc[d]] should return [a]bc[d] if called with chars "[" and "]".
     *
     * @param target The target String.
     * @param leftChar The left char as string.
     * @param rightChar The right character as string.
     * @return The string that is delimited by the two chars, or empty string
     * if the left char is not before the right one, if target is null or if
     * some runtime error occurs.
     *
     */
    public static final String getStringBetween(String target, String leftChar, String rightChar)
    {
    	// Set to "" inside the try so that a null target still returns "". leftChar is assumed to
    	// be one character long. If it is absent, the index is -1 and the result starts at the
    	// beginning: "ab)c" gives "ab".
    	String result = null;

    	try
        {
    		result = "";

    		int leftCharIndex = target.indexOf(leftChar);
    		int rightCharIndex = target.lastIndexOf( rightChar );

			if ( leftCharIndex < rightCharIndex )
			{
				result = target.substring( leftCharIndex + 1, rightCharIndex );
			}
        }
        catch (RuntimeException re)
        {
        }

    	return result;
    }

    /**
     * Se obtiene el String que se encuentra entre los paréntesis más a la izquierda
     * con el más a la derecha
     *
     * Ejemplo 1:
     * (((abcd))) debe retornar: ((abcd))
     *
     * Ejemplo 2:
     * (ab)cd) debe retornar: ab)cd
     *
     * @param target
     * @return
     */
    public static final String getStringBetweenParentheses(String target)
    {
    	return getStringBetween(target, LEFT_PARENTHESES, RIGHT_PARENTHESES);
    }

}
