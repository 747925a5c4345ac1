package com.dortezo.daily.devotion.app;

/**
 * Target of the token intent in FirebaseIDService.
 */
public class SaveFCMTokenService  {
}
