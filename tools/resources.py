#!/usr/bin/env python3
"""Writes the game's resources into src/main/resources, in the layouts their readers parse.

Placeholder art: every sprite is a plain rectangle of one colour, of the size the layout code assumes.
Run it by hand from anywhere: python3 tools/resources.py
"""
import math, os, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def png(width, height, rgb):
    """A PNG of one colour, 8-bit RGB."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    row = b'\0' + bytes((rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255)) * width
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height, 9)) + chunk(b'IEND', b''))


def utf(text):
    """Java's modified UTF-8, as DataInputStream.readUTF reads it."""
    data = bytearray()
    for ch in text:
        c = ord(ch)
        if 0 < c < 0x80:
            data.append(c)
        elif c < 0x800:
            data += bytes((0xC0 | c >> 6, 0x80 | c & 63))
        else:
            data += bytes((0xE0 | c >> 12, 0x80 | c >> 6 & 63, 0x80 | c & 63))
    return struct.pack('>H', len(data)) + bytes(data)


def write(name, data):
    with open(os.path.join(OUT, name), 'wb') as f:
        f.write(data)


# ---- sprites: /i0, /i1, ... one group per sprite (mask 1, no transform, no palette edit, no derived ops)
SIZES = {
    (0, 1, 2, 3): (8, 8), (7, 8): (12, 4), (9, 10): (2, 1), (11, 60): (12, 12), (14,): (4, 20), (15, 16): (64, 24),
    (29, 66): (4, 12), (30,): (88, 8), (33,): (4, 4), (34,): (28, 2), (35,): (44, 6), (38,): (16, 8), (40,): (24, 24),
    (42, 43, 44, 45): (4, 4), (46, 47): (8, 12), (49, 50): (8, 4), (53, 111): (6, 6), (57, 58): (8, 16),
    (61, 96): (12, 12), (63, 64): (32, 8), (67,): (28, 6), (68, 69, 154, 155, 108, 109): (4, 10), (103, 120, 132): (1, 10),
    (70, 89): (16, 4), (75,): (64, 16), (79,): (6, 6), (81, 82, 151): (3, 6), (83,): (4, 8), (84, 85): (8, 32),
    (91, 92): (51, 10), (93,): (6, 6), (98, 99): (6, 8), (101, 102): (14, 6), (104, 105): (8, 16), (114, 145): (60, 8),
    (125, 126): (8, 12), (127,): (44, 24), (133, 134, 135, 136): (8, 16), (137,): (9, 3), (141, 142): (64, 32),
    (143, 144): (4, 8), (149,): (16, 16), (150,): (64, 24), (157, 158): (8, 6),
    (20, 21, 22, 23, 24, 25, 26): (7, 7), (71, 72, 73, 74, 76, 77, 78, 80, 87, 88, 94): (12, 12),
}
COLOURS = {
    (141, 142, 15, 16): 0x303048, (0, 1, 2, 3, 9, 10): 0x505070, (20,): 0x3070FF, (21,): 0x90C8FF, (22,): 0xFF8020,
    (23,): 0xFFE040, (24,): 0xFFFFFF, (25,): 0x40E040, (26,): 0xB0FFB0, (14, 61, 93, 33): 0xFFFFFF, (96,): 0xFF6020,
    (67, 101, 102): 0xC0C0C0, (34, 83): 0x808080, (38, 98, 99, 63, 64, 84, 85, 150): 0xFFC040, (91, 92): 0xE0E0E0,
    (35, 114, 145, 127): 0xD0D0D0, (151,): 0xFF8020, (81,): 0x606060, (82, 70): 0xFFFF40, (89,): 0x202020,
    (137,): 0x40C040, (42, 43, 44, 45, 49, 50, 143, 144): 0x8080A0,
    (71,): 0x3060C0, (72,): 0xC03030, (73,): 0x30A030, (74,): 0xC08020, (76,): 0x8040C0, (77,): 0x20A0A0,
    (78,): 0xC0C030, (80,): 0xC04080, (87,): 0xE06020, (88,): 0x808080, (94,): 0xF0F0F0,
}


def lookup(table, sprite, default):
    for ids, value in table.items():
        if sprite in ids:
            return value
    return default


stream = bytearray()
for sprite in range(159):
    w, h = lookup(SIZES, sprite, (8, 8))
    image = png(w, h, lookup(COLOURS, sprite, 0x707070))
    stream += struct.pack('>qi', 1, len(image)) + image + struct.pack('>HqBHBH', 1, 1, 0, 0xFFFF, 0xFF, 0)
assert len(stream) % 32768 != 0
for i in range(0, len(stream), 32768):
    write('i%d' % (i // 32768), stream[i:i + 32768])

# ---- palette-edit table: six empty entries
write('p', bytes([6]) + bytes(54))

# ---- fonts: no bitmap fonts, four system fonts (size bits, style bits, face bits, colour)
write('f', bytes([0, 4]) + b''.join(struct.pack('>BBBi', *f) for f in
                                     ((1, 1, 1, 0xFFFFFF), (2, 2, 1, 0xFFFFFF), (1, 2, 1, 0xFFFF80), (1, 1, 1, 0xFFFFFF))))

# ---- texts: /t holds the language names and file suffixes, /t-en strings 10..524
write('t', b''.join(utf(s) for s in ['English', 'Language 2', 'Language 3', 'Language 4', 'Language 5'] + ['en'] * 5))
POWERS = ['Aim guide', 'Split ball', 'Big catcher', 'Blast', 'Flippers', 'Recycle', 'Homing', 'Roulette',
          'Fireball', 'Ghost ball', 'Random power']
ACTIONS = ['Aim guide', 'Split ball', 'Big catcher', 'Blast', 'Flippers', 'Recycle', 'Homing', 'Twin ball',
           'Fireball', 'Ghost ball', 'Triple score', 'Free ball']
HINTS = {355: 'Hint: aiming', 357: 'Hint: after the first shot', 363: 'Hint: power pegs', 365: 'Hint: power pegs again',
         483: 'Hint: choose a power', 485: 'Hint: catching a ball', 487: 'Hint: lucky wheel', 489: 'Hint: good shot',
         490: 'Hint: great shot', 491: 'Hint: super shot', 493: 'Hint: long shot', 495: 'Hint: very long shot',
         497: 'Hint: duel catch', 499: 'Hint: duel miss'}
T = {
    22: 'No score yet', 60: 'Version', 87: 'Free ball', 88: 'No free ball', 89: 'Lucky wheel', 90: 'pegs',
    91: 'Player', 92: 'No target hit', 93: 'Score -25%', 94: 'Bonus peg', 95: 'style bonus',
    96: 'Target bonus', 97: 'One peg free ball', 98: 'Free ball', 99: 'Long shot', 100: 'Very long shot',
    101: 'Five free balls', 102: 'Ten free balls', 103: 'Twin catch', 104: 'Rim catch', 105: 'Big catch',
    106: 'Last target bonus', 107: 'Nine hits', 108: 'All cleared', 109: 'Fireball catch', 110: 'Split bonus',
    111: 'Catch', 112: 'Catch streak', 113: 'Flipper bonus', 116: 'Any level', 117: 'Random levels', 118: 'Chosen levels',
    119: 'Last ball', 120: 'balls left', 121: 'Prompt', 122: 'Prompt answer', 127: 'First try bonus',
    128: 'Second try bonus', 129: 'Third try bonus', 143: 'Player %d wins', 150: 'Draw', 151: 'All pegs cleared',
    152: 'Level', 153: 'complete', 154: 'End bonus', 192: 'Triple score', 341: 'Roulette again', 345: 'Twin ball',
    346: 'Next', 347: 'next', 348: '1 shot', 349: 'shots', 500: 'Score', 501: 'Overlay', 502: 'Shots', 503: 'Overlay',
    507: 'Locked', 511: 'Select a level',
    259: 'Hit all %d targets', 260: 'Score %d points', 261: 'Clear every peg', 262: 'Clear %d levels in a row',
    263: 'Score 700,000 in 3 levels', 264: 'Score 800,000 in 3 levels', 265: 'Score 850,000 in 3 levels',
    266: 'Score 900,000 in 3 levels', 267: 'Score 1,000,000 in 3 levels', 268: 'Clear a level with 2 balls',
    269: 'Clear a level with 1 ball', 270: 'Clear 3 levels with 10 balls', 271: 'Score 500,000 in a level',
    272: 'Clear 10 random levels',
    366: 'Play', 367: 'Options', 368: 'Extras', 369: 'Help', 370: 'Exit', 371: 'More games', 372: 'Adventure',
    373: 'Quick play', 374: 'Duel', 375: 'Challenges', 376: 'Sound', 377: 'Language', 378: 'Reset progress',
    379: 'Yes, reset all', 380: 'No', 381: 'High scores', 382: 'Trophies', 383: 'Statistics', 384: 'About',
    385: 'Off', 386: 'Low', 387: 'Medium', 388: 'High', 389: 'Resume', 390: 'Restart', 391: 'Main menu',
    392: 'Next level', 393: 'Replay', 394: 'Retry', 395: 'Next round', 396: 'Level select', 397: 'Sound on',
    398: 'Sound off', 399: 'Continue', 400: 'New game', 401: 'Restart level', 402: 'Cancel', 403: 'Start new game',
    404: 'Best level score', 405: 'Shots', 406: 'Free balls', 407: 'Style shots', 408: 'Best shot',
    409: 'Best end bonus', 410: 'Score', 411: 'Level score', 412: 'Shot points', 413: 'End bonus',
    414: 'Style bonus', 415: 'Cleared %', 416: 'Player', 418: 'The link could not be opened',
    419: 'Game paused', 420: 'Challenge passed', 421: 'Next round of the challenge', 422: 'Challenge failed',
    423: 'Every peg cleared', 424: 'This power is locked', 425: 'Challenges are locked', 426: 'Duel is locked',
    427: 'Quick play is locked', 428: 'Adventure trophy', 429: 'Clearing trophy', 430: 'Challenge trophy',
    431: 'Grand trophy', 432: 'Trophy: last level done', 433: 'Trophy: every peg of every level',
    434: 'Trophy: every challenge', 435: 'Trophy: all trophies', 437: 'Wins', 438: 'Streak',
    439: 'Levels', 440: 'Total',
}
T.update(HINTS)
for i in range(13):
    T[61 + i] = 'Help text %d\n' % (i + 1)
for i in range(12):
    T[169 + i] = ACTIONS[i]
    T[155 + i] = ACTIONS[i] + ' again'
for i in range(11):
    T[181 + i] = POWERS[i]
    T[193 + i] = POWERS[i] + ': what it does'
    T[449 + i] = 'Power %d' % (i + 1) if i < 10 else 'Any power'
    T[460 + 2 * i] = 'Power unlocked'
    T[461 + 2 * i] = 'Power unlocked: ' + POWERS[i]
for i in range(55):
    T[204 + i] = 'Challenge %d' % (i + 1)
    T[279 + i] = 'Level %d' % (i + 1)
write('t-en', b''.join(utf(T.get(i, str(i))) for i in range(10, 525)))

# ---- object types: one record at offset 0 shared by all 18 types: a round peg
# (variants, kind, width, height, radius in 1/256 unit, two unread, then per variant the image key, source y and offsets)
write('ty', utf(''.join(chr(c) for c in (1, 0, 7, 7, 768, 0, 0, 0, 0, 0, 0, 0, 0))))


# ---- levels: a bit stream read least significant bit first; every level has the same 40 pegs in staggered rows
class Bits:
    def __init__(self):
        self.bits = []

    def put(self, value, count):
        self.bits += [(value >> i) & 1 for i in range(count)]


def level_body():
    pegs = [(7 + 15 * col + 7 * (row % 2), 30 + 12 * row) for row in range(5) for col in range(8)]
    body = Bits()
    body.put(len(pegs), 16)
    body.put(len(pegs), 16)
    for mover in range(4):  # four still movers
        body.put(0, 8); body.put(0, 16); body.put(32, 9); body.put(32, 9); body.put(0, 1); body.put(0, 10)
    for x, y in pegs:  # type 0, whole x and y (+32), 6 unused bits, variant, layer, vanish flag, mover, phase
        body.put(0, 8); body.put(0, 1); body.put(x + 32, 10); body.put(0, 1); body.put(y + 32, 10); body.put(0, 6)
        body.put(0, 8); body.put(0, 5); body.put(0, 1); body.put(0, 8); body.put(0, 10)
    return body.bits


stream = Bits()
for level in range(55):
    body = level_body()
    stream.put(len(body), 16)
    stream.bits += body
data = bytearray((len(stream.bits) + 7) // 8)
for i, bit in enumerate(stream.bits):
    data[i >> 3] |= bit << (i & 7)
assert len(data) <= 37724
write('lv', bytes(data))


# ---- sounds: four short tones as 8 kHz 8-bit mono WAV; 0 loops in the menus
def wav(notes, length):
    samples = bytearray()
    for freq in notes:
        for t in range(int(8000 * length)):
            samples.append(128 + int(40 * math.sin(2 * math.pi * freq * t / 8000)))
    return (b'RIFF' + struct.pack('<I', 36 + len(samples)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', len(samples)) + bytes(samples))


sounds = [wav([262, 330, 392, 523], 0.25), wav([440], 0.1), wav([660], 0.15), wav([523, 784], 0.1)]
bank = bytearray(struct.pack('>BH', len(sounds), 0))
for sound, data in enumerate(sounds):
    bank += struct.pack('>iBBBBH', 0, 1, 0, 0, sound, len(data)) + data
write('snd', bytes(bank))

# ---- splash logo, title and image, the level background and the preview of locked levels
write('l.png', png(64, 32, 0xFFC040))
write('l1.png', png(96, 12, 0x8080A0))
write('s.png', png(64, 64, 0x3070FF))
write('b.png', png(124, 104, 0x101028))
write('l9.png', png(124, 104, 0x202020))
