package com.zalrovan.witangostudio.util;

public class TagIterator {
}
