// Plain stand-in for Tencent UGC SDK (com.tencent.ugc): the list of recorded parts (files and
// their recorded lengths) that the stand-in recorder keeps.
package com.tencent.ugc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TXUGCPartsManager {

    private final List<String> mPaths = new ArrayList<>();
    private final List<Integer> mDurations = new ArrayList<>();

    synchronized void addPart(String path, int duration) {
        mPaths.add(path);
        mDurations.add(duration);
    }

    public synchronized int getDuration() {
        int sum = 0;
        for (int d : mDurations) sum += d;
        return sum;
    }

    public synchronized List<String> getPartsPathList() {
        return new ArrayList<>(mPaths);
    }

    public synchronized void deleteLastPart() {
        if (!mPaths.isEmpty()) deletePart(mPaths.size() - 1);
    }

    public synchronized void deletePart(int index) {
        if (index < 0 || index >= mPaths.size()) return;
        new File(mPaths.remove(index)).delete();
        mDurations.remove(index);
    }

    public synchronized void deleteAllParts() {
        while (!mPaths.isEmpty()) deletePart(mPaths.size() - 1);
    }

    public synchronized void insertPart(String videoPath, int index) {
        if (index < 0 || index > mPaths.size()) return;
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.readInfo(videoPath);
        mPaths.add(index, videoPath);
        mDurations.add(index, info == null ? 0 : (int) info.duration);
    }
}
