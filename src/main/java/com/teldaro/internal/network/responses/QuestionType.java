/*
 * Enumerates the seven question kinds that survey responses use, with the constant names written
 * in lowercase.
 */
package com.teldaro.internal.network.responses;

public enum QuestionType {
   open,
   likert,
   multiplechoice,
   multipleselect,
   nps,
   texturlprompt,
   other
}
