package com.zalrovan.witangostudio.fileView.syntaxHighlighting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import javax.swing.text.BadLocationException;

public class ZalrovanScanner {

	/**
	 * ZalrovanSyntaxDocument this scanner services, or null if this scanner is a
	 * static scanner.
	 */
	private ZalrovanSyntaxDocument syntaxDocument;

	private static final Integer INITIAL_STATE = new Integer(0);
	private static final Integer DOUBLE_QUOTED_VALUE_STATE = new Integer(1);
	private static final Integer SINGLE_QUOTED_VALUE_STATE = new Integer(2);
	private static final Integer UNQUOTED_VALUE_STATE = new Integer(3);
	private static final Integer TAG_BODY_STATE = new Integer(4);

	private static final Integer ATTRIBUTE_NAME_STATE = new Integer(5);
	private static final Integer TAG_NAME_STATE = new Integer(6);

	private static final Integer DECLARATION_STATE = new Integer(7);
	private static final Integer PROCESSING_INSTRUCTION_STATE = new Integer(8);

	private static final Integer AFTER_EQUALS_STATE = new Integer(9);
	private static final Integer ATTRIBUTE_VALUE_STATE = new Integer(10);

	/**
	 * The document text chars
	 */
	private char[] chars;
	private int textLength;

	/**
	 * The start of the current token, relative to the beginning of chars.
	 */
	private int tokenStart;

	private int position;
	private int lexState;
	private char currentChar;
	private StringBuffer lexemeBuffer = new StringBuffer();
	private Stack stateStack = new Stack();

	private TreeSet tokenSet = new TreeSet();
	private ArrayList tokenList = new ArrayList();

	public ZalrovanScanner(ZalrovanSyntaxDocument syntaxDocument) {
		this.syntaxDocument = syntaxDocument;
	}

	public ZalrovanScanner() {
	}

	/**
	 * Append the value of the current char to the lexeme buffer and get the
	 * next character. If the current char is EOF then don't read the next char.
	 */
	private final void appendAndAdvance() {
		lexemeBuffer.append(currentChar);
		position++;
		if (position < textLength) {
			currentChar = chars[position];
		} else if (position == textLength) {
			currentChar = 0;
		} else {
			currentChar = 0;
			position--;
		}
	}

	private final void shiftTokensFrom(int fromPosition, int offset) {
		Token startToken = new Token(fromPosition);
		SortedSet tailSet = tokenSet.tailSet(startToken);
		if (!tailSet.isEmpty()) {
			Iterator it = tailSet.iterator();
			while (it.hasNext()) {
				((Token) it.next()).shiftStartOffset(offset);
			}
		}
	}

	/**
	 * Advance to the next characters and store in the member variable currentChar.
	 * If there are no more characters to read then the EOF char 0 is stored in
	 * the currentChar.
	 */
	private final void getNextChar() {
		position++;
		if (position < textLength) {
			currentChar = chars[position];
		} else if (position == textLength) {
			currentChar = 0;
		} else {
			currentChar = 0;
			position--;
		}
	}

	/**
	 * Get the next token from the text. lexState keeps the scanner state
	 * between calls.
	 */
	private final Token getNextToken() {

		while (true) {
			lexemeBuffer.setLength(0);
			tokenStart = position;
			switch (lexState) {

			case 0: // INITIAL STATE outside of tag
				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, true);
				case '<':

					char next = peekChar(1);
					if (next == '@') {
						// In a TML Tag
						next = peekChar(2);
						if (next == '!') {
							// <@!-- dynamic comment -->
							getNextChar();
							getNextChar();
							do {
								getNextChar();
							} while (currentChar != '>' && currentChar != 0);

							if (currentChar == '>') {
								getNextChar();
							}

							return new Token(26, tokenStart, position, true);

						} else if (isTagNameChar(next)) {
							// Open tag
							appendAndAdvance();
							// hop over the @
							appendAndAdvance();
							do {
								appendAndAdvance();
							} while (isTagNameChar(currentChar));

							if (isTagNameEnd(currentChar)) {

								boolean isTag = true;
								if (lexemeBuffer.toString().equalsIgnoreCase("<@comment")) {
									// standard TML comment <@comment ...body
									// ...</@comment>
									if (currentChar == '>') {
										this.skipToCommentEnd();
										return new Token(26, tokenStart, position, true);
									} else {
										isTag = false;
									}
								} else {
									if (currentChar == '>') {
										// tag without attributes <@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, true);
									}

								}
								if (isTag) {
									pushState(INITIAL_STATE);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, true);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, true);
									}
								}
							}
						}
					} else if (next == '!') {
						// Test if we are starting a comment
						char ahead = peekChar(2);
						if (ahead == '-') {
							ahead = peekChar(3);
							if (ahead == '-') {
								// Get past <!--
								getNextChar();
								getNextChar();
								getNextChar();
								getNextChar();
								char ahead2;
								while (currentChar != 0) {
									if (currentChar == '-') {
										ahead = peekChar(1);
										if (ahead == '-') {
											ahead2 = peekChar(2);
											if (ahead2 == '>') {
												// Get past -->
												getNextChar();
												getNextChar();
												getNextChar();
												break;
											}
										}
									}
									// Get past -
									getNextChar();
								}
								return new Token(43, tokenStart, position, true);
							}
						} else {
							appendAndAdvance();
							do {
								appendAndAdvance();
							} while (isXmlNameChar(currentChar));

							if (isKeywordEnd(currentChar)) {
								if (lexemeBuffer.toString().equalsIgnoreCase("<!doctype")) {
									pushState(INITIAL_STATE);
									lexState = DECLARATION_STATE;
									return new Token(50, tokenStart, position, true);
								}
							}
						}
					} else if (next == '?') {

						appendAndAdvance();
						do {
							appendAndAdvance();
						} while (isXmlNameChar(currentChar));

						if (isKeywordEnd(currentChar)) {
							if (lexemeBuffer.toString().length() > 2) {
								pushState(INITIAL_STATE);
								lexState = PROCESSING_INSTRUCTION_STATE;
								return new Token(50, tokenStart, position, true);
							}
						}
					} else if (next == '/') {

						char next2 = peekChar(2);
						if (next2 == '@') {
							// possible TML close tag
							next2 = peekChar(3);
							if (isTagNameChar(next2)) {
								appendAndAdvance();
								appendAndAdvance();
								appendAndAdvance();
								do {
									appendAndAdvance();
								} while (isTagNameChar(currentChar));
								if (isTagNameEnd(currentChar)) {
									if (currentChar == '>') {
										// close tag without attributes </@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, true);
									}
									// Continue tag
									pushState(INITIAL_STATE);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, true);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, true);
									}
								}
								break;
							}
						} else if (isXmlNameChar(next2)) {
							// possible close tag
							appendAndAdvance();
							appendAndAdvance();
							do {
								appendAndAdvance();
							} while (isXmlNameChar(currentChar));
							if (isKeywordEnd(currentChar)) {
								if (Token.isHtmlTag(lexemeBuffer.toString())) {
									if (currentChar == '>') {
										// close tag </tag>
										getNextChar();
										return new Token(42, tokenStart, position, true);
									}
									pushState(INITIAL_STATE);
									lexState = TAG_NAME_STATE;
									return new Token(40, tokenStart, position, true);
								} else {
									if (currentChar == '>') {
										// close tag </tag>
										getNextChar();
										return new Token(52, tokenStart, position, true);
									}
									pushState(INITIAL_STATE);
									lexState = DECLARATION_STATE;
									return new Token(50, tokenStart, position, true);
								}
							}
						}
					} else if (isXmlNameChar(next)) {
						appendAndAdvance();
						do {
							appendAndAdvance();
						} while (isXmlNameChar(currentChar));

						if (isKeywordEnd(currentChar)) {

							if (Token.isHtmlTag(lexemeBuffer.toString())) {

								if (currentChar == '>') {
									// tag without attributes <tag>
									getNextChar();
									return new Token(42, tokenStart, position, true);
								} else if (currentChar == '/') {
									char next2 = peekChar(1);
									if (next2 == '>') {
										// self closing tag <tag/>
										getNextChar();
										getNextChar();
										return new Token(42, tokenStart, position, true);
									}
								}

								pushState(INITIAL_STATE);
								lexState = TAG_NAME_STATE;
								return new Token(40, tokenStart, position, true);
							} else {
								if (currentChar == '>') {
									// tag without attributes <tag>
									getNextChar();
									return new Token(52, tokenStart, position, true);
								} else if (currentChar == '/') {
									char next2 = peekChar(1);
									if (next2 == '>') {
										// self closing tag <tag/>
										getNextChar();
										getNextChar();
										return new Token(52, tokenStart, position, true);
									}
								}

								pushState(INITIAL_STATE);
								lexState = DECLARATION_STATE;
								return new Token(50, tokenStart, position, true);
							}
						}
					}

					break;
				case '@':

					next = peekChar(1);

					if (next == '@') {
						char directiveChar = peekChar(2);

						if (isDirectiveChar(directiveChar)) {
							// process directive
							getNextChar();
							getNextChar();
							do {
								getNextChar();
							} while (isDirectiveChar(currentChar) && currentChar != ']');

							if (currentChar == ']') {
								getNextChar();
							}

							return new Token(27, tokenStart, position, true);
						}
					}
					break;
				default:
				}

				while (true) {

					getNextChar();

					switch (currentChar) {

					case '\u0000': // EOF
						return new Token(0, tokenStart, position, true);
					case '<':
						char c = peekChar(1);
						if (isXmlNameChar(c) || c == '@' || c == '/' || c == '!' || c == '?') {
							return new Token(0, tokenStart, position, true);
						}
						break;
					case '@':
						c = peekChar(1);
						if (c == '@') {
							return new Token(0, tokenStart, position, true);
						}
						break;

					}
				}

			case 1: // DOUBLE_QUOTED_VALUE_STATE

			case 2: // Single_QUOTED_VALUE_STATE

				boolean doubleQuoted = (lexState == 1);

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '"':

					if (doubleQuoted) {
						getNextChar();
						// bug strict mode for xml string Attribute with special chars ...
						if (isWhitespace(currentChar) || currentChar == '>' || currentChar == '\u0000') {
							lexState = popState();
						} else {
							int expectedState = peekState();
							if (expectedState == TAG_NAME_STATE || expectedState == DECLARATION_STATE) {
								if (currentChar == '/') {
									char c = peekChar(1);
									if (c == '>') {
										lexState = popState();
									}
								}
							} else if (expectedState == PROCESSING_INSTRUCTION_STATE) {
								if (currentChar == '?' || currentChar == '/') {
									char c = peekChar(1);
									if (c == '>') {
										lexState = popState();
									}
								}

							} else {
								lexState = TAG_BODY_STATE;
							}
						}

						return new Token(63, tokenStart, position, false);
					}
					break;

				case '\'':

					if (!doubleQuoted) {
						getNextChar();

						// bug strict mode for xml string Attribute with special
						// chars ...
						if (isWhitespace(currentChar) || currentChar == '>' || currentChar == '\u0000') {
							lexState = popState();
						} else {
							int expectedState = peekState();
							if (expectedState == TAG_NAME_STATE || expectedState == DECLARATION_STATE) {
								if (currentChar == '/') {
									char c = peekChar(1);
									if (c == '>') {
										lexState = popState();
									}
								}
							} else if (expectedState == PROCESSING_INSTRUCTION_STATE) {
								if (currentChar == '?' || currentChar == '/') {
									char c = peekChar(1);
									if (c == '>') {
										lexState = popState();
									}
								}

							} else {
								lexState = TAG_BODY_STATE;
							}
						}

						return new Token(64, tokenStart, position, false);
					}
					break;

				case '<':
					char next = peekChar(1);

					if (next == '@') {
						// Maybe a tag
						char nnext = peekChar(2);
						if (nnext == '!') {

							// <@!-- dynamic comment -->
							getNextChar();
							getNextChar();
							do {
								getNextChar();
							} while (currentChar != '>' && currentChar != 0);

							if (currentChar == '>') {
								getNextChar();
							}

							return new Token(26, tokenStart, position, false);

						}

						if (isTagNameChar(nnext)) {
							// Open tag
							appendAndAdvance();
							// hop over the @
							appendAndAdvance();
							do {
								appendAndAdvance();
							} while (isTagNameChar(currentChar));

							if (isTagNameEnd(currentChar)) {

								boolean isTag = true;
								if (lexemeBuffer.toString().equalsIgnoreCase("<@comment")) {
									// standard TML comment <@comment ...body ...</@comment>
									if (currentChar == '>') {
										this.skipToCommentEnd();
										return new Token(26, tokenStart, position, false);
									} else {
										isTag = false;
									}
								} else {
									if (currentChar == '>') {
										// tag without attributes <@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, false);
									}

								}
								if (isTag) {
									pushState(lexState);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, false);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, false);
									}
								}
							}

						}
					} else if (next == '/') {

						char next2 = peekChar(2);
						if (next2 == '@') {
							// possible TML close tag
							next2 = peekChar(3);
							if (isTagNameChar(next2)) {
								appendAndAdvance();
								appendAndAdvance();
								appendAndAdvance();
								do {
									appendAndAdvance();
								} while (isTagNameChar(currentChar));
								if (isTagNameEnd(currentChar)) {
									if (currentChar == '>') {
										// close tag without attributes </@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, false);
									}
									// Continue tag
									pushState(lexState);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, false);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, false);
									}
								}
								break;
							}
						}
					}
					break;

				case '@':

					next = peekChar(1);

					if (next == '@') {
						char directiveChar = peekChar(2);
						if (isDirectiveChar(directiveChar)) {
							// @@
							getNextChar();
							getNextChar();

							do {
								getNextChar();
							} while (isDirectiveChar(currentChar));

							return new Token(27, tokenStart, position, false);
						}
					}
					break;
				default:
				}

				while (true) {

					getNextChar();

					switch (currentChar) {

					case '\u0000': // EOF
						return new Token(61, tokenStart, position, false);

					case '@':
						char c = peekChar(1);
						if (c == '@') {
							return new Token(61, tokenStart, position, false);
						}
						break;
					case '<':
						c = peekChar(1);
						if (c == '@') {
							return new Token(61, tokenStart, position, false);
						} else if (c == '/') {
							char afterSlash = peekChar(2);
							if (afterSlash == '@') {
								return new Token(61, tokenStart, position, false);
							}
						}
						break;

					case '\"':
						if (doubleQuoted) {
							return new Token(61, tokenStart, position, false);
						}
						break;

					case '\'':
						if (!doubleQuoted) {
							return new Token(61, tokenStart, position, false);
						}
						break;
					}

				}

			case 3: // UNQUOTED_VALUE_STATE
			case 4: // TAG_BODY_STATE

				boolean unquoted = (lexState == 3);

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '<':
					char next = peekChar(1);

					if (next == '@') {
						// Maybe a tag
						char nnext = peekChar(2);
						if (nnext == '!') {

							// <@!-- dynamic comment -->
							getNextChar();
							getNextChar();
							do {
								getNextChar();
							} while (currentChar != '>' && currentChar != 0);

							if (currentChar == '>') {
								getNextChar();
							}

							return new Token(26, tokenStart, position, false);
						}

						if (isTagNameChar(nnext)) {
							// Open tag
							appendAndAdvance();
							// hop over the @
							appendAndAdvance();
							do {
								appendAndAdvance();
							} while (isTagNameChar(currentChar));

							if (isTagNameEnd(currentChar)) {

								boolean isTag = true;
								if (lexemeBuffer.toString().equalsIgnoreCase("<@comment")) {
									// standard TML comment <@comment ...body ...</@comment>
									if (currentChar == '>') {
										this.skipToCommentEnd();
										return new Token(26, tokenStart, position, false);
									} else {
										isTag = false;
									}
								} else {
									if (currentChar == '>') {
										// tag without attributes <@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, false);
									}

								}
								if (isTag) {
									pushState(lexState);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, false);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, false);
									}
								}
							}

						}

					} else if (next == '/') {

						char next2 = peekChar(2);
						if (next2 == '@') {
							// possible TML close tag
							next2 = peekChar(3);
							if (isTagNameChar(next2)) {

								appendAndAdvance();
								appendAndAdvance();
								appendAndAdvance();
								do {
									appendAndAdvance();
								} while (isTagNameChar(currentChar));
								if (isTagNameEnd(currentChar)) {
									if (currentChar == '>') {
										// close tag without attributes </@tag>
										appendAndAdvance();
										return new Token(lexemeBuffer, tokenStart, position, false);
									}
									// Continue tag
									pushState(lexState);
									if (Token.isTmlTag(lexemeBuffer)) {
										lexState = ATTRIBUTE_NAME_STATE;
										return new Token(20, tokenStart, position, false);
									} else {
										lexState = ATTRIBUTE_VALUE_STATE;
										return new Token(21, tokenStart, position, false);
									}
								}
								break;
							}
						}

					}

					break;

				case '@':

					next = peekChar(1);
					if (next == '@') {
						char directiveChar = peekChar(2);
						if (isDirectiveChar(directiveChar)) {

							getNextChar();
							getNextChar();

							do {
								getNextChar();
							} while (isDirectiveChar(currentChar));

							return new Token(27, tokenStart, position, false);
						}
					}
					break;

				case '\r':
				case '\n':
				case '\t':
				case ' ':
				case '>':

					lexState = popState();
					continue;

				case '/':
					int state;
					next = peekChar(1);
					if (next == '>' && ((state = peekState()) == TAG_NAME_STATE || state == DECLARATION_STATE
							|| state == PROCESSING_INSTRUCTION_STATE)) {
						lexState = popState();
						continue;
					}
					break;

				case '?':
					next = peekChar(1);
					if (next == '>' && peekState() == PROCESSING_INSTRUCTION_STATE) {
						lexState = popState();
						continue;
					}
					break;

				default:
				}

				while (true) {

					getNextChar();

					switch (currentChar) {

					case '\u0000': // EOF
						if (unquoted) {
							return new Token(61, tokenStart, position, false);
						} else {
							return new Token(62, tokenStart, position, false);
						}

					case '@':
						char c = peekChar(1);
						if (c == '@') {
							if (unquoted) {
								return new Token(61, tokenStart, position, false);
							} else {
								return new Token(62, tokenStart, position, false);
							}
						}
						break;

					case '<':
						c = peekChar(1);
						if (c == '@') {
							if (unquoted) {
								return new Token(61, tokenStart, position, false);
							} else {
								return new Token(62, tokenStart, position, false);
							}
						}
						c = peekChar(1);
						if (c == '/') {
							char afterSlash = peekChar(2);
							if (afterSlash == '@') {
								if (unquoted) {
									return new Token(61, tokenStart, position, false);
								} else {
									return new Token(62, tokenStart, position, false);
								}
							}
						}
						break;

					case '\r':
					case '\n':
					case '\t':
					case ' ':
					case '>':
						lexState = popState();
						if (unquoted) {
							return new Token(61, tokenStart, position, false);
						} else {
							return new Token(62, tokenStart, position, false);
						}

					case '/':
						int state;
						char next = peekChar(1);
						if (next == '>' && ((state = peekState()) == TAG_NAME_STATE || state == DECLARATION_STATE
								|| state == PROCESSING_INSTRUCTION_STATE)) {
							lexState = popState();
							if (unquoted) {
								return new Token(61, tokenStart, position, false);
							} else {
								return new Token(62, tokenStart, position, false);
							}
						}
						break;

					case '?':
						next = peekChar(1);
						if (next == '>' && peekState() == PROCESSING_INSTRUCTION_STATE) {
							lexState = popState();
							if (unquoted) {
								return new Token(61, tokenStart, position, false);
							} else {
								return new Token(62, tokenStart, position, false);
							}
						}
					}
				}

			case 5: // ATTRIBUTE_NAME_STATE
			case 10: // ATTRIBUTE_VALUE_STATE
			{

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '\r':
				case '\n':
				case '\t':
				case ' ':
					getNextChar();
					while (isWhitespace(currentChar)) {
						getNextChar();
					}
					continue;

				case '"':
					getNextChar();
					pushState(lexState);
					lexState = DOUBLE_QUOTED_VALUE_STATE;
					return new Token(63, tokenStart, position, false);

				case '\'':
					getNextChar();
					pushState(lexState);
					lexState = SINGLE_QUOTED_VALUE_STATE;
					return new Token(64, tokenStart, position, false);

				case '=':
					getNextChar();
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);

				case '>':
					getNextChar();
					int oldState = lexState;
					lexState = popState();
					return new Token(oldState == ATTRIBUTE_NAME_STATE ? 22 : 23, tokenStart, position, false);

				default:
				}

				// Look ahead
				int i = 1;
				char look = peekChar(i);
				look: while (true) {
					switch (look) {

					case '=':
						break look;

					case '\'':
						break look;

					case '"':
						break look;

					case '\u0000':
						// end of text
						look = '\u0001';
						break look;

					case '>':
					case '\r':
					case '\n':
					case '\t':
					case ' ':
						look = 0;
						break look;
					}
					i++;
					look = peekChar(i);
				}

				switch (look) {

				case 0:
					pushState(lexState);
					lexState = UNQUOTED_VALUE_STATE;
					continue;

				case '\u0001':
					// the rest of the text
					getNextChar();
					while (currentChar != 0) {
						getNextChar();
					}
					return new Token(60, tokenStart, position, false);

				case '=':
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					getNextChar();
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);

				default:
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);
				}
			}

			case 6: // TAG_NAME_STATE
			case 7: // DECLARATION_STATE
			{

				boolean tagName = (lexState == TAG_NAME_STATE);

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '\r':
				case '\n':
				case '\t':
				case ' ':
					getNextChar();
					while (isWhitespace(currentChar)) {
						getNextChar();
					}
					continue;

				case '"':
					getNextChar();
					pushState(lexState);
					lexState = DOUBLE_QUOTED_VALUE_STATE;
					return new Token(63, tokenStart, position, false);

				case '\'':
					getNextChar();
					pushState(lexState);
					lexState = SINGLE_QUOTED_VALUE_STATE;
					return new Token(64, tokenStart, position, false);

				case '=':
					getNextChar();
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);

				case '/':
					if (peekChar(1) == '>') {
						getNextChar();
						getNextChar();
						if (tagName) {
							lexState = popState();
							return new Token(41, tokenStart, position, false);
						} else {
							lexState = popState();
							return new Token(51, tokenStart, position, false);
						}
					}
					break;

				case '>':
					getNextChar();
					if (tagName) {
						lexState = popState();
						return new Token(41, tokenStart, position, false);
					} else {
						lexState = popState();
						return new Token(51, tokenStart, position, false);
					}
				}

				// Look ahead
				int i = 1;
				char look = peekChar(i);

				look: while (true) {
					switch (look) {
					case '/':
						if (peekChar(i + 1) == '>') {
							look = '/';
							break look;
						}
						break;

					case '=':
						break look;

					case '\'':
						break look;

					case '"':
						break look;

					case '\u0000':
						// end of text
						look = '\u0001';
						break look;

					case '>':
					case '\r':
					case '\n':
					case '\t':
					case ' ':
						look = 0;
						break look;

					}
					i++;
					look = peekChar(i);
				}

				switch (look) {

				case 0:
					pushState(lexState);
					lexState = UNQUOTED_VALUE_STATE;
					continue;

				case '\u0001':
					// the rest of the text
					getNextChar();
					while (currentChar != 0) {
						getNextChar();
					}
					return new Token(60, tokenStart, position, false);

				case '=':
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					getNextChar();
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);

				default:
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					pushState(lexState);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);
				}
			}

			case 8: // PROCESSING_INSTRUCTION_STATE
			{

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '\r':
				case '\n':
				case '\t':
				case ' ':
					getNextChar();
					while (isWhitespace(currentChar)) {
						getNextChar();
					}
					continue;

				case '\"':
					getNextChar();
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = DOUBLE_QUOTED_VALUE_STATE;
					return new Token(63, tokenStart, position, false);

				case '\'':
					getNextChar();
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = SINGLE_QUOTED_VALUE_STATE;
					return new Token(64, tokenStart, position, false);

				case '=':
					getNextChar();
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = AFTER_EQUALS_STATE;

					return new Token(60, tokenStart, position, false);
				case '/':
				case '?':
					if (peekChar(1) == '>') {
						getNextChar();
						getNextChar();
						lexState = popState();
						return new Token(51, tokenStart, position, false);
					}
					break;
				case '>':
					getNextChar();
					lexState = popState();
					return new Token(51, tokenStart, position, false);

				}

				// Look ahead
				int i = 1;
				char look = peekChar(i);

				look: while (true) {
					switch (look) {
					case '/':
						if (peekChar(i + 1) == '>') {
							look = '/';
							break look;
						}
						break;

					case '?':
						if (peekChar(i + 1) == '>') {
							look = '?';
							break look;
						}
						break;

					case '\'':
						break look;

					case '"':
						break look;

					case '=':
						break look;

					case '\u0000':
						// end of text
						look = '\u0001';
						break look;

					case '>':
					case '\r':
					case '\n':
					case '\t':
					case ' ':
						look = 0;
						break look;

					}
					i++;
					look = peekChar(i);
				}

				switch (look) {

				case 0:
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = UNQUOTED_VALUE_STATE;
					continue;

				case '\u0001':
					// the rest of the text
					getNextChar();
					while (currentChar != 0) {
						getNextChar();
					}
					return new Token(60, tokenStart, position, false);

				case '=':
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					getNextChar();
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);

				default:
					getNextChar();
					while (currentChar != look) {
						getNextChar();
					}
					pushState(PROCESSING_INSTRUCTION_STATE);
					lexState = AFTER_EQUALS_STATE;
					return new Token(60, tokenStart, position, false);
				}
			}

			case 9: // AFTER_EQUALS_STATE

				switch (currentChar) {

				case '\u0000': // EOF
					return new Token(82, tokenStart, position, false);

				case '\"':
					getNextChar();
					lexState = DOUBLE_QUOTED_VALUE_STATE;
					return new Token(63, tokenStart, position, false);

				case '\'':
					getNextChar();
					lexState = SINGLE_QUOTED_VALUE_STATE;
					return new Token(64, tokenStart, position, false);

				default:
					lexState = UNQUOTED_VALUE_STATE;
					continue;

				}

			default: // unknown state
				return new Token(81, tokenStart, position, false);

			}
		}
	}

	private int getScannStartPosition(int offSet) {
		if (offSet == 0) {
			return 0;
		}

		Token startToken = new Token(offSet + 1);
		SortedSet toRemove;
		while ((toRemove = tokenSet.headSet(startToken)) != null && !toRemove.isEmpty()) {
			startToken = (Token) toRemove.last();
			tokenSet.remove(startToken);
			if (startToken.inHtml) {
				tokenSet.remove(startToken);
				return startToken.getStartOffset();
			}
		}
		// not found
		return 0;
	}

	public Token getTokenAt(int offset) {
		// find the token before the given offset that covers it
		Token searchToken = new Token(offset + 1);
		SortedSet headSet = tokenSet.headSet(searchToken);
		if (headSet != null && !headSet.isEmpty()) {
			Token found = (Token) headSet.last();
			if (offset >= found.getStartOffset() && offset < found.getEndOffset()) {
				return found;
			}
			return null;
		}
		return null;
	}

	private SortedSet getTokensBetween(int fromPosition, int toPosition) {
		Token fromToken = new Token(fromPosition);
		Token toToken = new Token(toPosition);
		return tokenSet.subSet(fromToken, toToken);
	}

	private static boolean isTagNameChar(char ch) {

		if (ch == ' ' || ch == '>' || ch == '\t' || ch == '\u0000' || ch == '\r' || ch == '\n') {
			return false;
		} else {
			return true;
		}

	}

	private static boolean isTagNameEnd(char ch) {

		if (ch == ' ' || ch == '>' || ch == '/' || ch == '\t' || ch == '\r' || ch == '\n') {
			return true;
		} else {
			return false;
		}

	}

	private static boolean isDirectiveChar(char ch) {

		if ((ch >= 65 && ch <= 90) || // 'A' to 'Z'
				(ch >= 97 && ch <= 122) || // 'a' to 'z'
				(ch >= 48 && ch <= 57) || // '0' to '9'
				ch == '$' || // '$'
				ch == '[' || // '['
				ch == (',') || // ','
				ch == (']') || // ']'
				ch == (95) || // '_'
				ch == (42)) { // '*'
			return true;
		} else {
			return false;
		}
	}

	private static boolean isWhitespace(char ch) {
		if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n') {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isXmlNameChar(char ch) {
		if ((ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122) || (ch >= 48 && ch <= 57) || ch == ':' || // :
				ch == (45) || // -
				ch == (95) || // _
				ch == '.') { // .
			return true;
		} else {
			return false;
		}
	}

	private static boolean isKeywordEnd(char ch) {

		if (ch == ' ' || ch == '>' || ch == '/' || ch == '\t' || ch == '\r' || ch == '\n') {
			return true;
		} else {
			return false;
		}

	}

	private char peekChar(int peek) {
		int offSet = peek + position;
		if (offSet < textLength) {
			return chars[offSet];
		}
		return '\u0000'; // EOF
	}

	private int peekState() {
		int state = 0;
		try {
			Integer stateObj = (Integer) stateStack.peek();
			state = stateObj.intValue();
		} catch (Exception ignore) {
		}
		return state;
	}

	private int popState() {
		int state;
		try {
			Integer stateObj = (Integer) stateStack.pop();
			state = stateObj.intValue();
		} catch (Exception ignore) {
			// could check for an empty stack, but just return 0 to
			// save performance
			return 0;
		}
		return state;

	}

	public final int insertUpdate(int insertOffset, int insertLength) {
		shiftTokensFrom(insertOffset, insertLength);
		return getScannStartPosition(insertOffset);
	}

	public final int removeUpdate(final int removeOffset, final int removeLength) {
		int scannStartPosition = getScannStartPosition(removeOffset);
		removeTokensBetween(removeOffset, removeOffset + removeLength);
		shiftTokensFrom(removeOffset + removeLength, -removeLength);
		return scannStartPosition;
	}

	private void pushState(int newState) {

		switch (newState) {

		case 0:
			stateStack.push(INITIAL_STATE);
			break;

		case 1:
			stateStack.push(DOUBLE_QUOTED_VALUE_STATE);
			break;

		case 2:
			stateStack.push(SINGLE_QUOTED_VALUE_STATE);
			break;

		case 3:
			stateStack.push(UNQUOTED_VALUE_STATE);
			break;

		case 4:
			stateStack.push(TAG_BODY_STATE);
			break;

		case 5:
			stateStack.push(ATTRIBUTE_NAME_STATE);
			break;

		case 6:
			stateStack.push(TAG_NAME_STATE);
			break;

		case 7:
			stateStack.push(DECLARATION_STATE);
			break;

		case 8:
			stateStack.push(PROCESSING_INSTRUCTION_STATE);
			break;

		case 9:
			stateStack.push(AFTER_EQUALS_STATE);
			break;

		case 10:
			stateStack.push(ATTRIBUTE_VALUE_STATE);
			break;

		}

	}

	private void removeTokensBetween(int fromPosition, int toPosition) {
		SortedSet toRemove = getTokensBetween(fromPosition, toPosition);
		Iterator it = toRemove.iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
		}
	}

	/**
	 * Scan the document from the given location and refresh the tokens for later
	 * highlighting
	 * 
	 * @param initLocation
	 */
	public final synchronized void scanFrom(final int initLocation) throws BadLocationException {

		if (syntaxDocument == null) {
			return;
		}

		String content;
		content = syntaxDocument.getText(0, syntaxDocument.getLength());
		if (content == null || content.length() == 0) {
			tokenSet.clear();
			return;
		}

		tokenStart = initLocation;
		lexState = 0;
		position = tokenStart - 1;
		textLength = content.length();
		chars = new char[textLength];
		content.getChars(0, chars.length, chars, 0);
		stateStack.clear();

		tokenList.clear();

		getNextChar();

		Token token = getNextToken();

		// kind 82 marks the end of the text
		while (token.kind != 82) {
			tokenList.add(token);
			token = getNextToken();

		}

		if (tokenList.size() > 0) {
			Token start = ((Token) tokenList.get(0));
			Token end = ((Token) tokenList.get(tokenList.size() - 1));
			removeTokensBetween(start.getStartOffset(), end.getEndOffset());
			tokenSet.addAll(tokenList);
			int offSet = start.getStartOffset();
			int length = end.getEndOffset() - offSet;
			syntaxDocument.fireChangedRange(offSet, length);
		}

	}

	private void skipToCommentEnd() {

		while (true) {
			getNextChar();
			while (currentChar == '<' || currentChar == 0) {
				if (currentChar == 0) {
					return;
				}
				getNextChar();
				if (currentChar == '/') {
					getNextChar();
					if (currentChar == '@') {
						getNextChar();
						if (currentChar == 'c' || currentChar == 'C') {
							getNextChar();
							if (currentChar == 'o' || currentChar == 'O') {
								getNextChar();
								if (currentChar == 'm' || currentChar == 'M') {
									getNextChar();
									if (currentChar == 'm' || currentChar == 'M') {
										getNextChar();
										if (currentChar == 'e' || currentChar == 'E') {
											getNextChar();
											if (currentChar == 'n' || currentChar == 'N') {
												getNextChar();
												if (currentChar == 't' || currentChar == 'T') {
													getNextChar();
													if (currentChar == '>') {
														getNextChar();
														return;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Process the given document and strip all tags.
	 */
	public static String stripTags(String doc) {

		ZalrovanScanner scanner = new ZalrovanScanner();

		String rv = "";

		if (doc == null || doc.length() == 0) {
			return rv;
		}
		scanner.tokenStart = 0;
		scanner.position = -1;
		scanner.textLength = doc.length();
		scanner.chars = new char[scanner.textLength];
		doc.getChars(0, scanner.chars.length, scanner.chars, 0);
		scanner.lexState = 0;
		scanner.stateStack.clear();

		scanner.getNextChar();

		Token token = scanner.getNextToken();

		while (token.kind != 82) {

			if (token.getKind() == 0) {
				rv += doc.substring(token.getStartOffset(), token.getEndOffset());
			} else if (token.getKind() == 26 && doc.regionMatches(true, token.getStartOffset(), "<@comment>", 0, 10)) {
				// Process the comment, without the <@comment> and </@comment> markers
				int commentEnd = token.getEndOffset();
				if (doc.regionMatches(true, commentEnd - 11, "</@comment>", 0, 11)) {
					commentEnd -= 11;
				}
				rv += doc.substring(token.getStartOffset() + 10, commentEnd);
			}
			token = scanner.getNextToken();

		}

		return rv;
	}

}
