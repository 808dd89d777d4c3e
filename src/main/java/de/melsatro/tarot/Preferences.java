/*
 * Keeps the app's settings and training statistics in one private SharedPreferences file, reached
 * through static methods that share a Context set by setContext. Each training answer updates one
 * of three pairs of cached counters (complete and correct) and writes the new values back. The
 * percent getters read only those caches, so refreshUserData must load them from storage first.
 * Notification time, the enabled flag, ad count, scores and the only-major flag are read from
 * storage on each call, and the readers with a try block return a default instead of throwing.
 */
package de.melsatro.tarot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Calendar;

public class Preferences {
	/**
	 * Used by every method without a Context parameter; it stays null until setContext runs, so
	 * that call must come first.
	 */
	private static Context context;
	private static final String PREF_NOTIFICATION_ENABLED = "notificationEnabled";
	private static final String PREF_NOTIFICATION_YEAR = "notificationYear";
	private static final String PREF_NOTIFICATION_MONTH = "notificationMonth";
	private static final String PREF_NOTIFICATION_DAY = "notificationDay";
	private static final String PREF_NOTIFICATION_HOUR = "notificationHour";
	
	/**
	 * Public keys, also used by the score and only-major methods below.
	 */
	public static final String USER_SCORE_RIGHT = "USER_SCORE_RIGHT";
	public static final String USER_SCORE_MAX = "USER_SCORE_MAX";
	public static final String TRAINING_ONLY_MAJOR = "TRAINING_ONLY_MAYOR";
	
    /**
     * Cached copies of the stored training counts: Complete counts every answer and Correct only
     * right ones, so Correct stays at most Complete while both change only through this class.
     */
    private static int trainingNameComplete;
    private static int trainingNameCorrect;
    
    private static int trainingLetterComplete;
    private static int trainingLetterCorrect;
    
    private static int trainingMeaningComplete;
    private static int trainingMeaningCorrect;
    
    private static final String PREF_ADCOUNT = "adCount";
    
    /**
     * Labels that trainingCorrect and trainingWrong match by string value to pick which counter
     * pair to change.
     */
    public static final String NAME = "Name Training";
    public static final String LETTER = "Letter Training";
    public static final String MEANING = "Meaning Training";
    
    private static final String PREF_TRAINING_NAME_COMPLETE = "trainingNameComplete";
    private static final String PREF_TRAINING_NAME_CORRECT = "trainingNameCorrect";
    
    private static final String PREF_TRAINING_LETTER_COMPLETE = "trainingLetterComplete";
    private static final String PREF_TRAINING_LETTER_CORRECT = "trainingLetterCorrect";
    
    private static final String PREF_TRAINING_MEANING_COMPLETE = "trainingMeaningComplete";
    private static final String PREF_TRAINING_MEANING_CORRECT = "trainingMeaningCorrect";	
    
    /**
     * Loads the six counters, each defaulting to 0 when its key is absent. Call it after
     * setContext and before any increment: increments write the cached value plus one, so an
     * unloaded cache of 0 would write 1 over a stored count.
     */
    public static void refreshUserData() {
    	SharedPreferences prefs;
    	prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    	
    	trainingNameComplete = prefs.getInt(PREF_TRAINING_NAME_COMPLETE, 0);
    	trainingNameCorrect = prefs.getInt(PREF_TRAINING_NAME_CORRECT, 0);
    	
    	trainingLetterComplete = prefs.getInt(PREF_TRAINING_LETTER_COMPLETE, 0);
    	trainingLetterCorrect = prefs.getInt(PREF_TRAINING_LETTER_CORRECT, 0);
    	
    	trainingMeaningComplete = prefs.getInt(PREF_TRAINING_MEANING_COMPLETE, 0);
    	trainingMeaningCorrect = prefs.getInt(PREF_TRAINING_MEANING_CORRECT, 0);
    }
    
    public static void trainingNameCorrect () {
    	trainingCorrect(NAME);
    }
    
    public static void trainingLetterCorrect () {
    	trainingCorrect(LETTER);
    }
    
    public static void trainingMeaningCorrect () {
    	trainingCorrect(MEANING);
    }    
    
    public static void trainingNameWrong () {
    	trainingWrong(NAME);
    }
    
    public static void trainingLetterWrong () {
    	trainingWrong(LETTER);
    }
    
    public static void trainingMeaningWrong () {
    	trainingWrong(MEANING);
    }
    
    /**
     * Raises both counters of the chosen training by one, in memory and in storage, in one commit;
     * a label matching no case commits an empty edit.
     */
    private static void trainingCorrect (String what) {
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		
		switch (what) {
		case Preferences.NAME:
			// Pre-increment updates the cache first, so the stored value equals the new cached
			// one: a cached 4 becomes 5 and 5 is written.
			editor.putInt(PREF_TRAINING_NAME_COMPLETE, ++trainingNameComplete);
			editor.putInt(PREF_TRAINING_NAME_CORRECT, ++trainingNameCorrect);
			break;
		case Preferences.LETTER:
			editor.putInt(PREF_TRAINING_LETTER_COMPLETE, ++trainingLetterComplete);
			editor.putInt(PREF_TRAINING_LETTER_CORRECT, ++trainingLetterCorrect);			
			break;
		case Preferences.MEANING:
			editor.putInt(PREF_TRAINING_MEANING_COMPLETE, ++trainingMeaningComplete);
			editor.putInt(PREF_TRAINING_MEANING_CORRECT, ++trainingMeaningCorrect);						
			break;
		default:
			break;
		}
		editor.commit();    	
    }
    
    /**
     * Raises only the complete counter, so the correct share drops: 3 right of 4 becomes 3 of 5.
     */
    private static void trainingWrong (String what) {
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		
		switch (what) {
		case Preferences.NAME:
			editor.putInt(PREF_TRAINING_NAME_COMPLETE, ++trainingNameComplete);
			break;
		case Preferences.LETTER:
			editor.putInt(PREF_TRAINING_LETTER_COMPLETE, ++trainingLetterComplete);
			break;
		case Preferences.MEANING:
			editor.putInt(PREF_TRAINING_MEANING_COMPLETE, ++trainingMeaningComplete);
			break;
		default:
			break;
		}
		editor.commit();    	
    }
      
    /**
     * Stores only the hour; this class reads the year, month and day keys but writes none of them.
     */
    public static void setNotificationTime(int time) {
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(PREF_NOTIFICATION_HOUR, time);
		editor.commit();
    	
    }
    
    public static int getNotificationYear() {
    	return getNotificationYear(context);
    }
 
    /**
     * Returns the stored year or, by default, the year of next month.
     */
    public static int getNotificationYear(Context c) {
		Calendar cal = Calendar.getInstance();
	    cal.setTimeInMillis(System.currentTimeMillis());
	    // Calendar.MONTH is 0 for January, so adding one gives next month's index; in December 11
	    // becomes 12, past the last index, so the year moves on by one.
	    int month = cal.get(Calendar.MONTH) + 1;
	    int year = cal.get(Calendar.YEAR);
	    if (month > 11) {
	    	year++;
	    }
	    int notificationYear = 0;
    	// A null Context or any other failure here falls back to the computed year instead of
    	// throwing.
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		notificationYear = prefs.getInt(PREF_NOTIFICATION_YEAR, year);	
    	} catch (Exception e) {
    		notificationYear = year;
    	}
    	return notificationYear;
    } 
   
    public static int getNotificationMonth() {
    	return getNotificationMonth(context);
    }
    
    /**
     * Returns the stored month or, by default, next month as a zero-based index like
     * Calendar.MONTH.
     */
    public static int getNotificationMonth(Context c) {
    	int notificationMonth = 0;
    	Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int month = cal.get(Calendar.MONTH) + 1;
        // December's 12 wraps to 0 for January, matching the year step in getNotificationYear.
        if (month > 11) {
        	month = 0;
        }
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		notificationMonth = prefs.getInt(PREF_NOTIFICATION_MONTH, month);	
    	} catch (Exception e) {
    		notificationMonth = month;
    	}
    	return notificationMonth;
    } 
    
    public static int getNotificationDay() {
    	return getNotificationDay(context);
    }
    
    /**
     * Defaults to today's day of the month, counted from 1, when nothing is stored or the lookup
     * fails.
     */
    public static int getNotificationDay(Context c) {
    	int notificationDay = 0;
    	Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int day = cal.get(Calendar.DAY_OF_MONTH);
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		notificationDay = prefs.getInt(PREF_NOTIFICATION_DAY, day);	
    	} catch (Exception e) {
    		notificationDay = day;
    	}
    	return notificationDay;
    }      
    
    public static int getNotificationHour() {
    	return getNotificationHour(context);
    }
    
    /**
     * Defaults to the current hour, 0 to 23, when no hour was saved through setNotificationTime or
     * the lookup fails.
     */
    public static int getNotificationHour(Context c) {
    	int notificationHour = 0;
    	Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		notificationHour = prefs.getInt(PREF_NOTIFICATION_HOUR, hour);	
    	} catch (Exception e) {
    		notificationHour = hour;
    	}
    	return notificationHour;
    }    
    
    public static boolean isNotificationEnabled() {
    	return isNotificationEnabled(context);
    }
    
    public static void setNotificationEnabled(boolean isEnabled) {
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(PREF_NOTIFICATION_ENABLED, isEnabled);
		editor.commit();
    }
    
    /**
     * A missing key and a failed lookup both give true, so notifications count as on until turned
     * off.
     */
    public static boolean isNotificationEnabled(Context c) {
    	boolean notificationEnabled = false;
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		notificationEnabled = prefs.getBoolean(PREF_NOTIFICATION_ENABLED, true);	
    	} catch (Exception e) {
    		notificationEnabled = true;
    	}
    	return notificationEnabled;
    }
    
    public static void setAdCount(int count) {
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(PREF_ADCOUNT, count);
		editor.commit();
    }
    
    /**
     * Returns 14 when the key is absent or the lookup fails.
     */
    public static int getAdCount(Context c) {
    	int adCount;
    	try {
    		SharedPreferences prefs = c.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		adCount = prefs.getInt(PREF_ADCOUNT, 14);			
    	} catch (Exception e) {
    		adCount = 14;
    	}
    	return adCount;
    }
    
    /*
     * Reset the training statistics.
     */
    public static void resetStatistics() {
		// Zeroes the caches, then writes zero to all six keys, so memory and storage agree after
		// the single commit.
		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		
		trainingNameComplete = 0;
		trainingNameCorrect = 0;
		 
		trainingLetterComplete = 0;
		trainingLetterCorrect = 0;
		 
		trainingMeaningComplete = 0;		
		trainingMeaningCorrect = 0;
		
		editor.putInt(PREF_TRAINING_NAME_COMPLETE, 0);
    	editor.putInt(PREF_TRAINING_NAME_CORRECT, trainingNameCorrect);	
    	
    	editor.putInt(PREF_TRAINING_LETTER_COMPLETE, trainingLetterComplete);
    	editor.putInt(PREF_TRAINING_LETTER_CORRECT, trainingLetterCorrect);
    	
    	editor.putInt(PREF_TRAINING_MEANING_COMPLETE, trainingMeaningComplete);
    	editor.putInt(PREF_TRAINING_MEANING_CORRECT, trainingMeaningCorrect);    	
		
		editor.commit();

    }
    
    /**
     * Uses the cached counters, which reflect storage only after refreshUserData.
     */
    public static float getNamePercent() {
    	return getPercent(trainingNameComplete, trainingNameCorrect);
    }
    
    public static float getLetterPercent() {
    	return getPercent(trainingLetterComplete, trainingLetterCorrect);
    }
    
    public static float getMeaningPercent() {
    	return getPercent(trainingMeaningComplete, trainingMeaningCorrect);
    }
    
    /**
     * Returns 0 when nothing was answered, which avoids dividing by zero, or nothing was right;
     * otherwise 6 correct of 8 complete gives 75.0. The int arguments widen to float, so the
     * division keeps fractions.
     */
    private static float getPercent (float complete, float correct) {
    	if (complete == 0 || correct == 0) {
    		return 0;
    	}
    	return (correct / complete)*100;
    }
    
	public static void setContext(Context context) {
		Preferences.context = context;
	}
	
	/**
	 * Returns 0 when the key is absent or any exception occurs, including a null context.
	 */
	public static int getMaxScore() {
		int score = 0;
		try {
    		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		score = prefs.getInt(Preferences.USER_SCORE_MAX, 0);			
		} catch (Exception e) {};
		
		return score;
	}
	
	public static int getRightScore() {
		int score = 0;
		try {
    		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		score = prefs.getInt(Preferences.USER_SCORE_RIGHT, 0);			
		} catch (Exception e) {};
		
		return score;		
	}
	
	/**
	 * Reads through getMaxScore, so an absent value starts from 0, then stores it plus one;
	 * reading and writing are separate steps, not one atomic update.
	 */
	public static void increaseMaxScore() {
    		SharedPreferences prefs;
    		Editor editor;
    		prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		editor = prefs.edit();
    		
    		int score = getMaxScore();   
    		score++;
    		editor.putInt(USER_SCORE_MAX, score);  	
    		editor.commit();
	}
	
	/**
	 * Same read, add and write as increaseMaxScore, on the right-score key.
	 */
	public static void increaseRightScore() {
    		SharedPreferences prefs;
    		Editor editor;
    		prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		editor = prefs.edit();
    		
    		int score = getRightScore();   
    		score++;
    		editor.putInt(USER_SCORE_RIGHT, score);  	
    		editor.commit();
	}
	
	/**
	 * The key keeps its stored spelling, so existing saved values are still found.
	 */
	public static boolean getTrainingOnlyMajor() {
		boolean enabled = false;
		try {
    		SharedPreferences prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		enabled = prefs.getBoolean(Preferences.TRAINING_ONLY_MAJOR, false);			
		} catch (Exception e) {};
		
		return enabled;		
		
	}
	
	/**
	 * Writes the key getTrainingOnlyMajor reads; commit writes synchronously.
	 */
	public static void setTrainingOnlyMajor(boolean onlyMajor) {
    		SharedPreferences prefs;
    		Editor editor;
    		prefs = context.getSharedPreferences("de.melsatro.tarot", Context.MODE_PRIVATE);
    		editor = prefs.edit();
    		
    		editor.putBoolean(Preferences.TRAINING_ONLY_MAJOR, onlyMajor);  	
    		editor.commit();		
	}
}
