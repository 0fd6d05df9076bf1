package com.valvania.view;

import android.text.Editable;

import java.util.function.Predicate;

/**
 * Input checks shared by the forms, and the process-wide keep-screen-on flag.
 * The checks are called on the whole text after every keystroke; an empty text passes.
 */
public class CLS_Check {
	// true: every screen holds a wake lock while it is in front (local setting "dormant")
	private static boolean sblIsUnlocal = false;

	public static boolean getIsUnlocal() {
		return sblIsUnlocal;
	}

	public static void setIsUnlocal(boolean _blIsUnlocal) {
		sblIsUnlocal = _blIsUnlocal;
	}

	// Names: letters of any script, digits, '_', '-' and space
	public static boolean CheckName(String _strText) {
		for (int i = 0; i < _strText.length(); i++) {
			char c = _strText.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != ' ')
				return false;
		}
		return true;
	}

	// ASCII letters and digits only
	public static boolean CheckLetterAndNum(String _strText) {
		// matches() has to cover the whole text, and the '*' lets the empty text pass.
		return _strText.matches("[A-Za-z0-9]*");
	}

	// Domain and server names: ASCII letters, digits, '.', '-', '_' and '@'
	public static boolean CheckSpecAsc(String _strText) {
		// The '-' stands last in the brackets so it is a literal character, not a range.
		return _strText.matches("[A-Za-z0-9._@-]*");
	}

	// ASCII digits only
	public static boolean CheckNum(String _strText) {
		return _strText.matches("[0-9]*");
	}

	// Deletes the first character that fails _check, wherever it was typed or pasted; the
	// delete runs the field's watcher again for any other. The text must fail _check somewhere.
	public static void DeleteFirstFailing(Editable _s, Predicate<String> _check) {
		int i = 0;
		// Each character is tested alone, so _check must accept any single character it accepts
		// inside a whole text. If none fails, charAt runs past the end and throws.
		while (_check.test(String.valueOf(_s.charAt(i))))
			i++;
		_s.delete(i, i + 1);
	}
}
