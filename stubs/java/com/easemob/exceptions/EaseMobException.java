// Stand-in for the Easemob chat SDK (sign-in/chat service, not rebuilt): its checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
