package com.zalrovan.witangostudio.wicompiler.scanner;

import com.zalrovan.witangostudio.wicompiler.ZalrovanParseException;
import com.zalrovan.witangostudio.wicompiler.compiler.CompileState;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/** TAF/TCF source file reader functionality. */
public class SourceFile 
{
     /**
         * The input stream from which to read characters.
         */
        private BufferedInputStream in = null;

        /**
         * The name of the source file.
         */
        private String sourceFileName = null;

        /**
         * The current line number.
         */
        private int lineNum = 1;

        /**
         * Indicates if there is a Carriage Return waiting to be associated with an NL char
         * (emitted as an NL only, but we still have to count it against the line count)
         */
        private boolean pendingCR = false;

        /**
         * Saved line number, used for lookahead.
         */
        private int savedLineNum = 0;

        /**
         * Saved pendingCR flag, used for lookahead.
         */
        private boolean savedPendingCR = false;

        /**
         * Line base used to compute output line numbers.
         */
        private int lineBase = 0;

     /*
         * Returns true if the next sequence of characters
         * is "]>]]" followed by "<![CDATA[" followed by ">".
         */
        protected final boolean matchCdataPrefix() {
            // Marks the stream and saves the line state so any mismatch below can rewind. On a
            // full match all 14 characters stay consumed.
            saveState();

            char c;
            if ((c = getNextChar()) != ']') { restoreState(); return false; }
            if ((c = getNextChar()) != '>') { restoreState(); return false; }
            if ((c = getNextChar()) != ']') { restoreState(); return false; }
            if ((c = getNextChar()) != ']') { restoreState(); return false; }
            if ((c = getNextChar()) != '<') { restoreState(); return false; }
            if ((c = getNextChar()) != '!') { restoreState(); return false; }
            if ((c = getNextChar()) != '[') { restoreState(); return false; }
            if ((c = getNextChar()) != 'C') { restoreState(); return false; }
            if ((c = getNextChar()) != 'D') { restoreState(); return false; }
            if ((c = getNextChar()) != 'A') { restoreState(); return false; }
            if ((c = getNextChar()) != 'T') { restoreState(); return false; }
            if ((c = getNextChar()) != 'A') { restoreState(); return false; }
            if ((c = getNextChar()) != '[') { restoreState(); return false; }
            if ((c = getNextChar()) != '>') { restoreState(); return false; }

            // Reached only when every character matched; the stream now sits just past the final
            // '>'.
            return true;
        }

        /**
         * Returns true if the next sequence of characters
         * is "]<![CDATA[" followed by ">".
         */
        protected final boolean matchCdata() {
            // Same scheme as matchCdataPrefix, but for an 11-character sequence. Nothing is
            // consumed on a mismatch.
            saveState();

            char c;
            if ((c = getNextChar()) != ']') { restoreState(); return false; }
            if ((c = getNextChar()) != '<') { restoreState(); return false; }
            if ((c = getNextChar()) != '!') { restoreState(); return false; }
            if ((c = getNextChar()) != '[') { restoreState(); return false; }
            if ((c = getNextChar()) != 'C') { restoreState(); return false; }
            if ((c = getNextChar()) != 'D') { restoreState(); return false; }
            if ((c = getNextChar()) != 'A') { restoreState(); return false; }
            if ((c = getNextChar()) != 'T') { restoreState(); return false; }
            if ((c = getNextChar()) != 'A') { restoreState(); return false; }
            if ((c = getNextChar()) != '[') { restoreState(); return false; }
            if ((c = getNextChar()) != '>') { restoreState(); return false; }

            return true;
        }

        /** Return the name of the current source file. */
        protected String getFilename() { return sourceFileName; }

        /** Return the current line number being parsed. */
        protected int getLineNumber() { return lineNum; }

        /** Return the next input character, 0 if EOF, or invalid. */
        protected char getNextChar()
        {
            // A CR is counted only when the following character (or EOF) arrives. So CRLF, a lone
            // CR and a lone LF each add exactly one line. After a CR, getLineNumber lags by one
            // until the next read.
            int c;
            try
            {
                c = in.read();
                if (c == '\r')
                {
                    if (pendingCR) lineNum++;    // two CR's in a row ?
                    pendingCR = true;
                }
                else if (pendingCR)
                {
                    lineNum++;
                    pendingCR = false;
                }
                else if (c == '\n')
                {
                    lineNum++;
                }
                // EOF becomes 0, so a NUL byte in the file reads the same as end of input.
                if (c == -1) c = 0;              // avoid extra test against -1

            }
            catch (IOException ignore)
            {
                // A read error also returns 0, which callers see as end of input.
                c = '\0';
            }
            return (char)c;
        }

        /** Return the line number for output, based on the current line number.
         * The output line number is calculated from the current
         * input line number plus one, minus the "line base" previously marked
         * with markLineBase.
         */
        public int getOutputLineNumber() {
            // Example: markLineBase at line 10, now on line 12, gives 12 + 1 - 10 = 3.
            return lineNum + 1 - lineBase;
        }

        public final void open(CompileState st) throws ZalrovanParseException {
            sourceFileName = st.fileName;
            // Line counters restart at 1 for each file; lineBase is not reset here.
            reset();
            try {
                in = new BufferedInputStream(new FileInputStream(sourceFileName));
            }
            catch (IOException e) {
                in = null;
                throw new ZalrovanParseException("Error in opening input source file: "
                    + sourceFileName + ".\n" + e.getMessage());
            }
        }

        public final void openFile(String fileName) throws ZalrovanParseException {
            sourceFileName = fileName;
            // Same as open, but takes the name directly instead of from a CompileState.
            reset();
            try {
                in = new BufferedInputStream(new FileInputStream(sourceFileName));
            }
            catch (IOException e) {
                in = null;
                throw new ZalrovanParseException("Error in opening input source file: "
                    + sourceFileName + ".\n" + e.getMessage());
            }
        }

        /**
         * A savedLineNum of 0 means "nothing saved", so restoreState does nothing until saveState
         * is called.
         */
        private void reset() {
            if (in != null) {
                try { in.close(); }
                catch (IOException ignore) {}
                in = null;
            }
            lineNum = 1;
            pendingCR = false;
            savedLineNum = 0;
            savedPendingCR = false;
        }

        /** Look ahead among the next N characters, and return the Nth character. */
        protected final char peekChar(int pos) {
            // Zero or negative positions read nothing and return 0. peekChar(1) is the next
            // character. Line counters are not touched because the stream is reset.
            if (pos <= 0) return '\0';
            int c;
            try
            {
                // This replaces any mark set by saveState, so a later restoreState rewinds only to
                // here.
                in.mark((int)pos);
                // Reads exactly pos characters; the last one read is returned, and is -1 if the
                // file ended first.
                do { c = in.read(); } while (--pos != 0);
                in.reset();
                if (c == -1) c = 0;
            }
            catch (IOException ignore)
            {
                c = '\0';
            }
            return (char)c;
        }

        protected final void saveState() {
            // Only one saved state exists at a time. Lookahead must stay within 5000 bytes, or the
            // mark is lost and reset() fails.
            in.mark(5000);
            savedLineNum = lineNum;
            savedPendingCR = pendingCR;
        }

        /** Read ahead to see if the next characters are "xpth=" or "xptr=" (case-insensitive).
         * If so, return the appropriate token code (852 or 853); otherwise restore the position and return 851.
         * For this function, leading whitespace IS allowed (but not counted) before the tag,
         * and trailing whitespace is NOT allowed (and not counted). */
        public final int readXptKind() {
            // On any mismatch the skipped whitespace is rewound too, and 851 is returned.
            saveState();
            
            // Leading whitespace:  skip it, but don't count it.
            char c;
            // Skipped CR/LF still advance lineNum. The saved state puts them back on a rewind.
            while (true) {
                c = getNextChar();
                if (c == ' ') continue;
                if (c == '\t') continue;
                if (c == '\n') continue;
                if (c == '\r') continue;
                break;
            }

            if ( c != 'x' && c != 'X' ) { restoreState(); return 851; }
            if ( (c = getNextChar()) != 'p' && c != 'P' ) { restoreState(); return 851; }
            if ( (c = getNextChar()) != 't' && c != 'T' ) { restoreState(); return 851; }

            int resultCode;
            if ( (c = getNextChar()) == 'h' || c == 'H' ) { resultCode = 852; }
            else if( c == 'r' || c == 'R' ) { resultCode = 853; }
            else { restoreState(); return 851; }

            // '=' must follow immediately, so "xpth =" fails. On success the whitespace and the
            // five characters stay consumed.
            if ( (c = getNextChar()) != '=' ) { restoreState(); return 851; }
            return resultCode;
        }

        protected final void restoreState() {
            // lineNum is always at least 1, so 0 can only mean saveState was never called since
            // reset.
            if (savedLineNum == 0) return;
            try { in.reset(); }
            catch (IOException ignore) {};
            lineNum = savedLineNum;
            pendingCR = savedPendingCR;
        }

        /** Mark the current line number as the "line base" for output line numbers. */
        public final void markLineBase() { lineBase = lineNum; }
    
}
