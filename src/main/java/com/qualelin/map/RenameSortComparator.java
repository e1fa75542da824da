package com.qualelin.map;

import com.qualelin.map.entity.FavoriteInterface;

import java.util.Comparator;

/**
 * Orders favorites newest first, by descending timeStamp. Every element must implement FavoriteInterface, or
 * compare throws ClassCastException.
 */
class RenameSortComparator implements Comparator {

            public int compareByTime(FavoriteInterface first, FavoriteInterface second) {
                // A null timeStamp on the right-hand item throws NullPointerException.
                return second.timeStamp().compareTo(first.timeStamp());
            }

            @Override
            public int compare(Object first, Object second) {
                return compareByTime((FavoriteInterface)first, (FavoriteInterface)second);
            }
            
            final FavoriteRenameListener owner;
            
            
            RenameSortComparator(FavoriteRenameListener owner) {
            	this.owner = owner;
            }

        }
