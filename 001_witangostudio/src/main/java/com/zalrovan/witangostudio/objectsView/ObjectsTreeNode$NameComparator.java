package com.zalrovan.witangostudio.objectsView;
