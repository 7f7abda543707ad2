import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
   private static boolean soundEnabled = true;
   public static boolean vibrateEnabled = true;
   private static Player player = null;
   private static String[] sourceNames = new String[4];
   private static Object[] sourceData = new Object[4];
   private static String resourcePath = "/snd";
   private static final String[] mimeTypes = new String[]{"audio/midi", "", "", "audio/amr", "audio/x-wav", "", "audio/mp3"};
   private static boolean looping;
   private static int currentSound = -1;
   private static int pausedSound = -1;
   private static VolumeControl volumeControl;
   private static int volumeLevel = 3;
   private static int[] volumeSteps = new int[]{0, 30, 60, 90};
   private static int pendingSound = -1;
   private static int lastSound = -1;
   private static boolean paused = false;
   private static int retryCommand = -1;
   private static int retrySound = -1;
   private static int retryFlags = -1;
   private static int retryLoops = -1;
   private static int tickCounter = 0;
   private static int retryCount = 0;
   private static boolean retryPending = false;
    public static void stop() {
      dispatch(-1, 1, 0, -1);
      if(player != null) {
         player.close();
         player = null;
      }

   }
    public static void loadSounds() {
      try {
         DataInputStream dis = new DataInputStream("".getClass().getResourceAsStream(resourcePath));
         int entryCount = dis.readUnsignedByte();
         dis.readUnsignedShort();

         for(int k = 0; k < entryCount; ++k) {
            dis.readInt();
            int[] soundIds = new int[dis.readUnsignedByte()];
            int type = dis.readUnsignedByte();
            int len = dis.readUnsignedByte();

            int l;
            for(l = 0; l < soundIds.length; ++l) {
               soundIds[l] = dis.readUnsignedByte();
               dis.skip(len);
            }

            byte[] data = null;
            // type 2 entries refer to an external locator instead of embedded bytes
            if(type == 2) {
               String name = dis.readUTF();

               for(l = 0; l < soundIds.length; ++l) {
                  sourceNames[soundIds[l]] = name;
               }
            } else {
               int size = dis.readUnsignedShort();
               data = new byte[size];
               ByteUtils.readFully(dis, data, size);
            }

            for(l = 0; l < soundIds.length; ++l) {
               sourceData[soundIds[l]] = data;
            }
         }

         dis.close();
      } catch (Exception e) {
      }

   }
    public static void update() {
      if(++tickCounter > 30) {
         if(retrySound != -1 || retryCommand != -1) {
            if(retryPending) {
               ++retryCount;
               dispatch(retrySound, retryCommand, retryFlags, retryLoops);
            } else {
               retryPending = true;
               retrySound = -1;
               retryFlags = -1;
               retryLoops = -1;
               retryCommand = -1;
               retryCount = 0;
            }
         } else {
            retryCount = 0;
         }

         tickCounter = 0;
         if(retryCount > 3) {
            retrySound = -1;
            retryFlags = -1;
            retryLoops = -1;
            retryCommand = -1;
            retryCount = 0;
         }
      }

   }
    public static boolean resumeQueued() {
      if(pendingSound >= 0) {
         pendingSound = -1;
      }

      if(paused) {
         paused = false;
         if(lastSound != -1) {
            dispatch(lastSound, 0, 1, -1);
            setVolume(volumeLevel);
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }
    public static void pause() {
      if(ProgressListener.status < 0 && pendingSound < 0) {
         pendingSound = lastSound;
      }

      paused = true;
      dispatch(-1, 1, 0, -1);
   }
    public static void rememberPending() {
      if(pendingSound >= 0) {
         lastSound = pendingSound;
      }

   }
    public static void playSound(int cmd) {
      dispatch(-1, cmd, 0, -1);
   }
    public static void play(int sound, int cmd, int flags) {
      dispatch(sound, cmd, flags, -1);
   }
    private static void dispatch(int sound, int cmd, int flags, int loopCount) {
      if(sound != currentSound || !looping || flags != 1) {
         switch(cmd) {
         case 0:
            if(soundEnabled && sound >= 0 && sound < sourceData.length) {
               try {
                  char mimeIndex = "\u0004\u0004\u0004\u0004".charAt(sound);
                  int fmt = 0;
                  if(currentSound >= 0) {
                     fmt = "\u0004\u0004\u0004\u0004".charAt(currentSound) - "\u0004\u0004\u0004\u0004".charAt(sound);
                  }

                  ByteArrayInputStream bis = null;
                  if(mimeIndex != -1) {
                     if(fmt > 0 && player.getState() == 400) {
                        return;
                     }

                     if(sound == currentSound && player != null && player.getState() == 400) {
                        player.setMediaTime(0L);
                     } else {
                        playSound(1);
                        looping = (flags & 1) != 0;
                        if(looping) {
                           if(loopCount == -1) {
                              lastSound = sound;
                           } else {
                              lastSound = -1;
                           }
                        }

                        if(!paused) {
                           if(sourceData[sound] == null) {
                              player = Manager.createPlayer(sourceNames[sound]);
                           } else {
                              bis = new ByteArrayInputStream((byte[])sourceData[sound]);
                              player = Manager.createPlayer(bis, mimeTypes[mimeIndex]);
                           }

                           if(player != null) {
                              if(sound != currentSound) {
                                 player.realize();
                              }

                              player.prefetch();
                              if(volumeLevel != -1) {
                                 volumeControl = (VolumeControl)player.getControl("VolumeControl");
                                 if(null != volumeControl) {
                                    volumeControl.setLevel(volumeSteps[volumeLevel]);
                                 }
                              }

                              if(looping) {
                                 player.setLoopCount(loopCount);
                              } else {
                                 player.setLoopCount(1);
                              }

                              player.start();
                           }

                           if(null != bis) {
                              bis.close();
                           }
                        }
                     }
                  }

                  if(!paused) {
                     currentSound = sound;
                  } else {
                     currentSound = -1;
                  }

                  retrySound = -1;
                  retryFlags = -1;
                  retryCommand = -1;
                  retryLoops = -1;
               } catch (Exception e) {
                  retryCommand = cmd;
                  retrySound = sound;
                  retryFlags = flags;
                  retryLoops = loopCount;
               }
            }
            break;
         case 1:
            currentSound = -1;
            lastSound = -1;
         case 2:
            try {
               if(player != null) {
                  player.stop();
                  player.deallocate();
                  player.close();
                  player = null;
               }

               if(looping) {
                  pausedSound = currentSound;
               }

               currentSound = -1;
               retrySound = -1;
               retryFlags = -1;
               retryCommand = -1;
               retryLoops = -1;
            } catch (Exception e) {
               retryCommand = cmd;
               retrySound = sound;
               retryFlags = flags;
               retryLoops = loopCount;
            }
            break;
         case 3:
            if(soundEnabled) {
               if(pausedSound != -1) {
                  if(looping) {
                     dispatch(pausedSound, 0, 1, -1);
                  }

                  pausedSound = -1;
               }
            } else {
               playSound(1);
            }
         }

      }
   }
    public static void setVolume(int volume) {
      volumeLevel = volume;
      if(volume == 0) {
         soundEnabled = false;
      } else if(volume <= 3) {
         soundEnabled = true;
         if(player != null) {
            volumeControl = (VolumeControl)player.getControl("VolumeControl");
            if(null != volumeControl) {
               volumeControl.setLevel(volumeSteps[volumeLevel]);
            }
         }
      }

   }
    public static int getVolume() {
      return volumeLevel;
   }
    public static void vibrate() {
      if(vibrateEnabled) {
         Game.display.vibrate(200);
      }

   }
}
