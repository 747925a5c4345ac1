/*
 * Fixed English text for the app's informational screens: goal, about, contact, credits and
 * donation notes.
 */
package com.dortezo.daily.devotion.app;

public class Strings {
    public static final String goal="Our Goal is to provide educative, informative and very resourceful android applications that will be used around the Globe, we have a dream of becoming a recognized IT company worldwide";
    public static final String about="Lumen Apps is a start up IT group that believes in Digitizing the world and making life easier, we therefore thrive to bring all useful resources to your fingertips, with no sponsorship, we still thrive to provide useful apps to the world.";
    /**
     * The \n breaks make the text show on several lines in a TextView.
     */
    public static final String contactUs="Have a Question?\nEmail us at support@lumen-apps.example\nor give us a call at +000 000 000 001\n(8:00 am to 5:00 pm GMT)";
    /**
     * The text ends with a \n after its final colon.
     */
    public static final String credits="Some icons and images used in the applications were obtained from free third parties and we therefore acknowledge their contribution to the success of this application\nSome of the icons in the app used were also offered by Flat Icon, here is a link to their website:\n";
    /**
     * Contact lines are separated by \n, so each shows on its own line.
     */
    public static final String donate="You can contact us to support our goal and mission with your token\nsupport@lumen-apps.example\n +000 000 000 001\n+000 000 000 002";
}
